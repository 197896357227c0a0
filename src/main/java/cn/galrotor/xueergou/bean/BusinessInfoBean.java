/*
 * Gson target for a shop's details reply: the body's data object maps onto DataBean, which gives
 * the shop's name, address, phone, opening time and map coordinates.
 */
package cn.galrotor.xueergou.bean;

public class BusinessInfoBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String shop_name;
        private String address;
        private String tel;
        private String open_time;
        private double latitude;
        private double longitude;

        public String getShop_name() { return shop_name; }
        public String getAddress() { return address; }
        public String getTel() { return tel; }
        public String getOpen_time() { return open_time; }
        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
    }
}
