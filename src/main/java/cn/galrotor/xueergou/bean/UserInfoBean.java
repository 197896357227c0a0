/*
 * Gson target for the user profile reply: msg holds the server's message and data the profile
 * fields.
 */
package cn.galrotor.xueergou.bean;

public class UserInfoBean {
    private String msg;
    private DataBean data;

    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String username;
        private String nickname;
        private String birthday;
        private String mobile;
        /**
         * Every profile field, coin and credit included, is parsed as a string, so numeric use
         * needs a parse and a null check.
         */
        private String coin;
        private String gender;
        private String email;
        private String area_code;
        private String signature;
        private String avatar;
        private String site;
        private String credit;

        /**
         * Getters return the values unchanged; a key absent from the reply leaves its field null.
         */
        public String getUsername() { return username; }
        public String getNickname() { return nickname; }
        public String getBirthday() { return birthday; }
        public String getMobile() { return mobile; }
        public String getCoin() { return coin; }
        public String getGender() { return gender; }
        public String getEmail() { return email; }
        public String getArea_code() { return area_code; }
        public String getSignature() { return signature; }
        public String getAvatar() { return avatar; }
        public String getSite() { return site; }
        public String getCredit() { return credit; }
    }
}
