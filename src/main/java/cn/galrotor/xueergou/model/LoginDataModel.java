/*
 * Sends the login requests (verification code, device registration, phone and WeChat token login,
 * and user info), each as a task handed to NetworkRequestUtils.threadPoolExecutor, and reports
 * each outcome through the one LoginDataModelCallback given to the constructor. Nothing is
 * returned to the caller. Each task reads the response body as a string. It then either pulls out
 * the "msg" field, maps the whole body with Gson, or, for the two token requests, does both. The
 * result goes to one callback method. The callback is called from inside the task, not from the
 * thread that started the request.
 */
package cn.galrotor.xueergou.model;

import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.bean.UserInfoBean;
import cn.galrotor.xueergou.callback.LoginDataModelCallback;
import cn.galrotor.xueergou.utils.LogUtil;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDataModel {
    private String TAG = "LoginDataModel";
    /**
     * One Gson instance is shared by every task this model starts, including tasks that run at the
     * same time on the executor.
     */
    private Gson gson = new Gson();
    /**
     * Receives every result. It is set once in the constructor and read only inside the tasks.
     */
    private LoginDataModelCallback loginDataModelCallback;

    public LoginDataModel(LoginDataModelCallback loginDataModelCallback) {
        this.loginDataModelCallback = loginDataModelCallback;
    }

    /**
     * 获取验证码
     *
     * @param url
     * @param parse
     * @param X_Device_User_Agent
     */
    public void getVerificationCode(final String url, final Map<String, String> parse, final String X_Device_User_Agent) {
        // The request and the parse both run inside this task, so the caller returns at once. A
        // JSONException is printed, and the callback gets its message.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The body is parsed below as JSON. If it is not JSON, or has no "msg" field, the
                // catch branch reports the exception message in place of msg.
                String res = NetworkRequestUtils.post(url, parse);
                LogUtil.d(TAG, "验证码返回值：" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String msg = jsonObject.getString("msg");
                    LogUtil.d(TAG, "解析结果: " + msg);
                    // The server's msg text is passed on whatever it says; this request does not
                    // check for success.
                    loginDataModelCallback.onGetVerificatioCode(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    loginDataModelCallback.onGetVerificatioCode(e.getMessage());
                }
            }
        };

        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

    /**
     * Posts parse to url and decides success by the text of msg, in the same way as LoginGetToken.
     */
    public void wechatLogin(final String url, final Map<String, String> parse, final String X_Device_User_Agent) {
        Runnable runnable = new Runnable() {
            // The msg field belongs to this task and only its run writes it; each call builds a
            // new task, so calls never share it.
            private String msg;

            @Override
            public void run() {
                String res = NetworkRequestUtils.post(url, parse);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    msg = jsonObject.getString("msg");
                    // Only an exact match of this text counts as success. Then the whole body, not
                    // just msg, is mapped to MoblieLoginTokenBean. Any other text, such as a
                    // server error message, goes to onLoginFail unchanged.
                    if (msg.equals("token获取成功")) {
                        MoblieLoginTokenBean dataBean = gson.fromJson(res, MoblieLoginTokenBean.class);
                        loginDataModelCallback.onLoginSuccessGetToken(dataBean);
                    } else {
                        loginDataModelCallback.onLoginFail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginDataModelCallback.onLoginFail(e.getMessage());
                }
            }
        };

        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

    /**
     * 登录获取token
     *
     * @param url
     * @param parse
     * @param X_Device_User_Agent
     */
    public void LoginGetToken(final String url, final Map<String, String> parse, final String X_Device_User_Agent) {
        Runnable runnable = new Runnable() {
            private String msg;

            @Override
            public void run() {

                // The response is handled as in wechatLogin: parse as JSON, read msg, and compare
                // it exactly with the success text.
                String res = NetworkRequestUtils.post(url, parse);
                // 返回内容含token，不写入日志
                LogUtil.d(TAG, "登录获取token返回结果");
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    msg = jsonObject.getString("msg");
                    // On a match the full body becomes the token bean; otherwise the msg text
                    // itself is the failure reason.
                    if (msg.equals("token获取成功")) {
                        MoblieLoginTokenBean dataBean = gson.fromJson(res, MoblieLoginTokenBean.class);
                        loginDataModelCallback.onLoginSuccessGetToken(dataBean);
                    } else {
                        loginDataModelCallback.onLoginFail(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginDataModelCallback.onLoginFail(e.getMessage());
                }
            }
        };

        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

    /**
     * 注册设备
     *
     * @param url
     * @param parse
     * @param X_Device_User_Agent
     */
    public void registerDevice(final String url, final Map<String, String> parse, final String X_Device_User_Agent) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only the msg field of the body is read, and that text is what onGetRegisterId
                // receives.
                String res = NetworkRequestUtils.post(url, parse);
                LogUtil.d(TAG, "注册设备结果: " + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String msg = jsonObject.getString("msg");
                    LogUtil.d(TAG, "解析结果: " + msg);
                    loginDataModelCallback.onGetRegisterId(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

    public void getUserInfo(final String url) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a GET through addHeaderget with two empty strings, unlike the POSTs
                    // above. An IOException is printed and the callback gets null.
                    String res = NetworkRequestUtils.addHeaderget(url, "", "");
                    LogUtil.d(TAG, "获取用户信息: " + res);
                    // Gson maps the whole body without checking a code or msg first. For an empty
                    // body fromJson returns null, and the log line below allows for that.
                    UserInfoBean dataBean = gson.fromJson(res, UserInfoBean.class);
                    LogUtil.d(TAG, "解析用户信息: " + (dataBean == null ? null : dataBean.getMsg()));
                    // The bean is forwarded even when it is null; LoginPresenter.onGetUserInfo
                    // stores nothing for a null bean.
                    loginDataModelCallback.onGetUserInfo(dataBean);

                } catch (IOException e) {
                    e.printStackTrace();
                    loginDataModelCallback.onGetUserInfo(null);
                }
            }
        };

        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }
}
