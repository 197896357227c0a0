/*
 * Gson target for the video list: data wraps a list of videos, each with its URL, view and like
 * counts, the viewer's like flag and the posting shop.
 */
package cn.galrotor.xueergou.bean;

import java.io.Serializable;
import java.util.List;

public class VideoBean {
    private DataBeanX data;

    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        /**
         * The entry and its ShopBean are both Serializable, so a whole entry can go through Java
         * serialization; a field of a non-serializable type would break that.
         */
        public static class DataBean implements Serializable {
            private String video_url;
            private int view;
            private int feed_like_count;
            private boolean is_like;
            private ShopBean shop;

            public String getVideo_url() { return video_url; }
            public int getView() { return view; }
            public int getFeed_like_count() { return feed_like_count; }
            public boolean isIs_like() { return is_like; }
            public ShopBean getShop() { return shop; }

            public static class ShopBean implements Serializable {
                private String shop_name;
                private List<String> banner;

                public String getShop_name() { return shop_name; }
                public List<String> getBanner() { return banner; }
            }
        }
    }
}
