/*
 * Banner response model: a list of entries, each with an image and an href, read through getters
 * only.
 */
package cn.galrotor.xueergou.bean;

import java.util.List;

public class BannerUrlBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String image;
        private String href;

        public String getImage() { return image; }
        public String getHref() { return href; }
    }
}
