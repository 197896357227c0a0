/*
 * Links the login screen to LoginDataModel. The public methods start verification-code,
 * device-registration, phone-token, WeChat-token and user-info requests when a LoginUICallback
 * exists. The LoginDataModelCallback methods forward the model's results to that UI callback. User
 * info is also stored: onGetUserInfo writes the returned bean's fields as one row of the UserInfo
 * table through DBHelper, replacing earlier rows. It then tells the UI whether the read-back query
 * returned a cursor.
 */
package cn.galrotor.xueergou.presenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.galrotor.xueergou.MyApplication;
import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.bean.UserInfoBean;
import cn.galrotor.xueergou.callback.LoginDataModelCallback;
import cn.galrotor.xueergou.callback.LoginUICallback;
import cn.galrotor.xueergou.model.LoginDataModel;
import cn.galrotor.xueergou.sqlite.DBHelper;

import java.util.Map;

public class LoginPresenter implements LoginDataModelCallback {
    private String TAG = "LoginPresenter";
    private LoginUICallback loginUICallback;
    /**
     * Built during field initialisation with this presenter as its callback, so results come back
     * to the methods below.
     */
    private LoginDataModel dataModel = new LoginDataModel(this);

    public LoginPresenter(LoginUICallback loginUICallback) {
        this.loginUICallback = loginUICallback;
    }

    /**
     * 获取验证码
     *
     * @param url
     * @param parse
     * @param X_Device_User_Agent
     */
    public void getVerficationCode(String url, Map<String, String> parse, String X_Device_User_Agent) {
        if (loginUICallback != null) {
            Log.d(TAG, "getVerficationCode: 获取验证码");
            dataModel.getVerificationCode(url, parse, X_Device_User_Agent);
        }
    }

    /**
     * 注册设备
     *
     * @param url
     * @param parse
     * @param X_Device_User_Agent
     */
    public void doRegisterDevice(String url, Map<String, String> parse, String X_Device_User_Agent) {
        if (loginUICallback != null) {
            Log.d(TAG, "doRegisterDevice: 注册设备");
            dataModel.registerDevice(url, parse, X_Device_User_Agent);
        }
    }

    /**
     * 登录获取Token
     *
     * @param url
     * @param parse
     * @param X_Device_User_Agent
     */
    public void doLoginGetToken(String url, Map<String, String> parse, String X_Device_User_Agent) {
        if (loginUICallback != null) {
            Log.d(TAG, "doLoginGetToken: 登录APP");
            dataModel.LoginGetToken(url, parse, X_Device_User_Agent);
        }
    }

    public void wechatLogin(String url, Map<String, String> parse, String X_Device_User_Agent) {
        if (loginUICallback != null) {
            dataModel.wechatLogin(url, parse, X_Device_User_Agent);
        }
    }

    /**
     * 获取用户信息
     *
     * @param url
     */
    public void doGetUserInfo(String url) {
        if (loginUICallback != null) {
            Log.e(TAG, "doGetUserInfo: 获取用户信息");
            dataModel.getUserInfo(url);
        }
    }

    @Override
    public void onGetVerificatioCode(String msg) {
        // No null check on loginUICallback; the request methods only start work when it exists.
        loginUICallback.onVerificationCode(msg);
    }

    @Override
    public void onGetRegisterId(String msg) {
        loginUICallback.onGetRegisterDevice(msg);
    }

    @Override
    public void onLoginSuccessGetToken(MoblieLoginTokenBean dataBean) {
        // getMsg is called without a null check. LoginDataModel calls this only after the body
        // parsed as JSON and its msg matched the success text.
        Log.e(TAG, "onLoginSuccessGetToken: " + dataBean.getMsg());
        loginUICallback.onLoginGetToken(dataBean);

    }

    @Override
    public void onLoginFail(String msg) {
        loginUICallback.onLoginFail(msg);
    }

    @Override
    public void onGetUserInfo(UserInfoBean dataBean) {
        // A null bean, which LoginDataModel.getUserInfo sends after an IOException or an empty
        // body, stores nothing and sends no message to the UI.
        if (dataBean != null) {
            Log.e(TAG, "onGetUserInfo: " + dataBean.getMsg());
            DBHelper dbHelper = DBHelper.getInstance(MyApplication.getMyApplicationContext());
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // String.valueOf turns a null field into the text "null", so a missing value is stored
            // as that text rather than as SQL NULL. Numeric fields are stored as their decimal
            // text.
            values.put("username", String.valueOf(dataBean.getData().getUsername()));
            values.put("nickname", String.valueOf(dataBean.getData().getNickname()));
            values.put("birthday", String.valueOf(dataBean.getData().getBirthday()));
            values.put("mobile", String.valueOf(dataBean.getData().getMobile()));
            values.put("coin", String.valueOf(dataBean.getData().getCoin()));
            values.put("gender", String.valueOf(dataBean.getData().getGender()));
            values.put("email", String.valueOf(dataBean.getData().getEmail()));
            values.put("area_code", String.valueOf(dataBean.getData().getArea_code()));
            values.put("signature", String.valueOf(dataBean.getData().getSignature()));
            values.put("avatar", String.valueOf(dataBean.getData().getAvatar()));
            values.put("site", String.valueOf(dataBean.getData().getSite()));
            values.put("credit", String.valueOf(dataBean.getData().getCredit()));

            // The new row replaces the earlier ones, so the table holds the account that logged in
            // last. "_id" is only used if values were empty, and here twelve columns are always set.
            sqLiteDatabase.delete("UserInfo", null, null);
            sqLiteDatabase.insert("UserInfo", "_id", values);

            // Every row is read back here only to log its _id and mobile. The UI message depends
            // on the query returning a cursor, not on how many rows it holds.
            Cursor cursor = sqLiteDatabase.query("UserInfo", null, null, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Log.i("info", "id: " + cursor.getString(cursor.getColumnIndex("_id")));
                    Log.i("info", "mobile: " + cursor.getString(cursor.getColumnIndex("mobile")));
                    Log.i("info", "--------------------------------------------");
                }
                // The message reaches the UI from the thread that ran the model's task, before the
                // cursor is closed.
                loginUICallback.onUIGetUserInfo("存储成功");
                cursor.close();
            } else {
                loginUICallback.onUIGetUserInfo("存储失败");
            }
        }
    }
}
