/*
 * Model-side listener for the login steps. Verification-code and register-id results arrive as
 * message text, a successful login as a token bean, a failure as an error string, and the user
 * info as a bean.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.bean.UserInfoBean;

public interface LoginDataModelCallback {
    void onGetVerificatioCode(String msg);
    void onLoginSuccessGetToken(MoblieLoginTokenBean moblieLoginTokenBean);
    void onLoginFail(String err);
    void onGetRegisterId(String msg);
    void onGetUserInfo(UserInfoBean userInfoBean);
}
