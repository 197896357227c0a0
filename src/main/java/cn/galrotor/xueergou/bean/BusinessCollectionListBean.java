/*
 * Model of a paged list of favourite merchants. Each entry pairs its own id, user id and shop id
 * with a nested shop holding the name, banner, distance and follower count.
 * MechanisRecommendActivity and AllCollectionListBean read that shop.
 */
package cn.galrotor.xueergou.bean;

import java.util.List;

public class BusinessCollectionListBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        /**
         * Unlike the nested shop, this level has setters, so entries can also be built in code.
         */
        public static class DataBean {
            private int id;
            private int user_id;
            private int shop_id;
            private ShopBean shop;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public int getUser_id() { return user_id; }
            public void setUser_id(int user_id) { this.user_id = user_id; }
            public int getShop_id() { return shop_id; }
            public void setShop_id(int shop_id) { this.shop_id = shop_id; }
            public ShopBean getShop() { return shop; }
            public void setShop(ShopBean shop) { this.shop = shop; }

            public static class ShopBean {
                private String shop_name;
                /**
                 * A single image string, which MechanisRecommendActivity's second startThis uses
                 * as the header image.
                 */
                private String banner;
                private double distance;
                /**
                 * Shown as the follower count on the merchant page.
                 */
                private int shop_favorite;

                public String getShop_name() { return shop_name; }
                public String getBanner() { return banner; }
                public double getDistance() { return distance; }
                public int getShop_favorite() { return shop_favorite; }
            }
        }
    }
}
