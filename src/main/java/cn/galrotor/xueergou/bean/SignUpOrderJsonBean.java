/*
 * Gson target for a list of sign-up orders. data wraps a list of entries. Each entry holds the
 * order's id, shop, fee, status and times, the signer's name and mobile, and the deal's title,
 * image and packages.
 */
package cn.galrotor.xueergou.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignUpOrderJsonBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String id;
            private int shop_id;
            /**
             * Fee, status and both times stay the raw strings the JSON carries; nothing here
             * parses them.
             */
            private String fee;
            private String status;
            private String sign_up_time;
            private String pay_time;
            private String name;
            private String mobile;
            private DealOriginalDataBean deal_original_data;

            public String getId() { return id; }
            public int getShop_id() { return shop_id; }
            public String getFee() { return fee; }
            public String getStatus() { return status; }
            public String getSign_up_time() { return sign_up_time; }
            public String getPay_time() { return pay_time; }
            public String getName() { return name; }
            public String getMobile() { return mobile; }
            public DealOriginalDataBean getDeal_original_data() { return deal_original_data; }

            public static class DealOriginalDataBean {
                private String title;
                private String image;
                /**
                 * The key is package, a Java keyword, so this annotation binds it to packageX;
                 * here it is a list, unlike the single package in the class favourites.
                 */
                @SerializedName("package")
                private List<PackageBean> packageX;

                public String getTitle() { return title; }
                public String getImage() { return image; }
                public List<PackageBean> getPackageX() { return packageX; }

                public static class PackageBean {
                    private String package_name;

                    public String getPackage_name() { return package_name; }
                }
            }
        }
    }
}
