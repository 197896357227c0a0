/*
 * Gson target for one page of favourite classes. The outer data object holds the last page number
 * and the entries. Each entry pairs the favourite record's ids with a short deal summary and with
 * its package. The package type is shared with BusinessClassInfoBean, so one shape serves both
 * replies.
 */
package cn.galrotor.xueergou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassCollectionListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        /**
         * Last page number as sent by the server; Gson maps every field here by name, so names
         * must match the JSON keys.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private int id;
            private int user_id;
            private int shop_id;
            private int deal_id;
            private int package_id;
            private DealBean deal;
            /**
             * The JSON key is package, which is a Java keyword, so the field has another name and
             * this annotation binds it to that key.
             */
            @SerializedName("package")
            private BusinessClassInfoBean.DataBeanX.DataBean.PackageBean packageX;

            public int getId() { return id; }
            /**
             * Setters let callers change an entry after parsing; Gson itself fills the fields
             * directly.
             */
            public void setId(int id) { this.id = id; }
            public int getUser_id() { return user_id; }
            public void setUser_id(int user_id) { this.user_id = user_id; }
            public int getShop_id() { return shop_id; }
            public void setShop_id(int shop_id) { this.shop_id = shop_id; }
            public int getDeal_id() { return deal_id; }
            public void setDeal_id(int deal_id) { this.deal_id = deal_id; }
            public int getPackage_id() { return package_id; }
            public void setPackage_id(int package_id) { this.package_id = package_id; }
            public DealBean getDeal() { return deal; }
            public void setDeal(DealBean deal) { this.deal = deal; }
            public BusinessClassInfoBean.DataBeanX.DataBean.PackageBean getPackageX() { return packageX; }
            public void setPackageX(BusinessClassInfoBean.DataBeanX.DataBean.PackageBean packageX) { this.packageX = packageX; }

            public static class DealBean {
                private String title;
                private String banner;
                private int deal_favorite;

                public String getTitle() { return title; }
                public String getBanner() { return banner; }
                public int getDeal_favorite() { return deal_favorite; }
            }
        }
    }
}
