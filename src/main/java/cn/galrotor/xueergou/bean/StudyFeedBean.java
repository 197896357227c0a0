/*
 * Gson target for a page of the study feed. code is the server's status, and data holds the last
 * page number and the posts. Each post has a type, text, creation time, video URL, images, and the
 * posting shop's name and banners.
 */
package cn.galrotor.xueergou.bean;

import java.util.List;

public class StudyFeedBean {
    /**
     * The status code stays on the bean, so callers can check it without a separate JSON pass.
     */
    private int code;
    private DataBeanX data;

    public int getCode() { return code; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private int last_page;
        private List<DataBean> data;

        public int getLast_page() { return last_page; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String type;
            private String description;
            private String create_time;
            private String video_url;
            private List<String> images;
            private ShopBean shop;

            public String getType() { return type; }
            public String getDescription() { return description; }
            public String getCreate_time() { return create_time; }
            public String getVideo_url() { return video_url; }
            public List<String> getImages() { return images; }
            public ShopBean getShop() { return shop; }

            public static class ShopBean {
                private String shop_name;
                private List<String> banner;

                public String getShop_name() { return shop_name; }
                public List<String> getBanner() { return banner; }
            }
        }
    }
}
