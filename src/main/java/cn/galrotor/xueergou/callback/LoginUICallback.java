package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;

public interface LoginUICallback {
    void onVerificationCode(String code);
    void onLoginGetToken(MoblieLoginTokenBean moblieLoginTokenBean);
    void onLoginFail(String err);
    void onGetRegisterDevice(String err);
    /**
     * Receives user info as a String, not as the UserInfoBean the model callback gets.
     */
    void onUIGetUserInfo(String userInfo);
}
