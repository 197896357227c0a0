/*
 * Gson target for the mobile login reply: msg is the server's message, and data carries the
 * session token plus a username and password pair under im.
 */
package cn.galrotor.xueergou.bean;

public class MoblieLoginTokenBean {
    private String msg;
    private DataBean data;

    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String token;
        private ImBean im;

        public String getToken() { return token; }
        public ImBean getIm() { return im; }

        public static class ImBean {
            private String username;
            private String password;

            public String getUsername() { return username; }
            public String getPassword() { return password; }
        }
    }
}
