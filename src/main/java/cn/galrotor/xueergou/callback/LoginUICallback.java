package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;

public interface LoginUICallback {
    void onVerificationCode(String msg);
    void onLoginGetToken(MoblieLoginTokenBean moblieLoginTokenBean);
    void onLoginFail(String err);
    void onGetRegisterDevice(String msg);
    /**
     * Receives whether the user info was stored, as text, not the UserInfoBean the model callback
     * gets.
     */
    void onUIGetUserInfo(String saveResult);
}
