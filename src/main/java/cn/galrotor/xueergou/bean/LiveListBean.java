/*
 * Gson target for a page of live broadcasts: data holds the last page number and the list, and
 * each entry gives the stream URL plus the name and image of the hosting shop.
 */
package cn.galrotor.xueergou.bean;

import java.util.List;

public class LiveListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        /**
         * Highest page number the server reports for this list.
         */
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String get_live_url;
            private ShopBean shop;

            public String getGet_live_url() { return get_live_url; }
            public ShopBean getShop() { return shop; }

            public static class ShopBean {
                private String shop_name;
                private String image;

                public String getShop_name() { return shop_name; }
                public String getImage() { return image; }
            }
        }
    }
}
