/*
 * Gson target for a page of shops, used for both the home list and a category's list. data holds
 * the last page number and the shops. Each shop has a name, image, banner pictures, a display
 * type, a favourite count and flag, a distance and its deals.
 */
package cn.galrotor.xueergou.bean;

import java.util.List;

public class MerchantListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String shop_name;
            private String image;
            private List<String> banner;
            private String list_show_type;
            private int deal_favorite;
            private boolean is_favorite;
            private double distance;
            private List<DealBean> deal;

            public String getShop_name() { return shop_name; }
            public String getImage() { return image; }
            public List<String> getBanner() { return banner; }
            public String getList_show_type() { return list_show_type; }
            public int getDeal_favorite() { return deal_favorite; }
            /**
             * The getter name puts the boolean is prefix in front of the key name is_favorite.
             */
            public boolean isIs_favorite() { return is_favorite; }
            public double getDistance() { return distance; }
            public List<DealBean> getDeal() { return deal; }

            public static class DealBean {
                /**
                 * Each deal entry here carries only the id of the shop it belongs to.
                 */
                private int shop_id;

                public int getShop_id() { return shop_id; }
            }
        }
    }
}
