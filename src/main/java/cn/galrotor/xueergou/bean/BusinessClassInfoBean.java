/*
 * Model of a paged merchant class list: data holds last_page and the items. Each item carries its
 * price, favourite state, banners and packages. Gson fills it by field name, with the JSON key
 * package mapped to packageX because package is a Java keyword. An extra constructor builds an
 * item from a favourite's deal and one package.
 */
package cn.galrotor.xueergou.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BusinessClassInfoBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        /**
         * Last page number of the paged result.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        /**
         * PackageBean must stay Serializable as well, or serializing an item that has packages
         * fails.
         */
        public static class DataBean implements Serializable {
            private int shop_id;
            private String title;
            private String introduction;
            private String min_price;
            private int deal_favorite;
            private boolean is_favorite;
            private List<String> banner;
            @SerializedName("package")
            private List<PackageBean> packageX;

            /**
             * Builds an item from a saved deal: is_favorite is true, banner and packageX are
             * one-element lists, and introduction and min_price stay null.
             */
            public DataBean(int shop_id, ClassCollectionListBean.DataBeanX.DataBean.DealBean deal, PackageBean packageBean) {
                this.shop_id = shop_id;
                title = deal.getTitle();
                deal_favorite = deal.getDeal_favorite();
                is_favorite = true;
                // singletonList is immutable, so adding to banner or packageX of such an item
                // throws UnsupportedOperationException.
                banner = Collections.singletonList(deal.getBanner());
                packageX = Collections.singletonList(packageBean);
            }

            public int getShop_id() { return shop_id; }
            public String getTitle() { return title; }
            public String getIntroduction() { return introduction; }
            public String getMin_price() { return min_price; }
            public int getDeal_favorite() { return deal_favorite; }
            public boolean isIs_favorite() { return is_favorite; }
            public List<String> getBanner() { return banner; }
            public List<PackageBean> getPackageX() { return packageX; }

            public static class PackageBean implements Serializable {
                private int id;
                private int deal_id;
                private int shop_id;
                private String package_name;
                private String price;
                private String remark;

                public int getId() { return id; }
                public int getDeal_id() { return deal_id; }
                public int getShop_id() { return shop_id; }
                public String getPackage_name() { return package_name; }
                public String getPrice() { return price; }
                public String getRemark() { return remark; }
            }
        }
    }
}
