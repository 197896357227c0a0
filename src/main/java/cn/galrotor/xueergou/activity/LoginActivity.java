/*
 * Runs the login screen, offering phone-plus-SMS-code sign-in and WeChat authorization. Clicks in
 * onClick build parameter maps and hand them to LoginPresenter, which reports back through the
 * LoginUICallback methods. Results are posted to the handler so that UI changes and navigation
 * happen on the main thread. WeChat authorization comes back as a broadcast carrying a code, which
 * is forwarded to the presenter. Two receivers registered during init are unregistered in
 * onDestroy, and a successful login stores the token and IM credentials in UserManager, requests
 * the profile, then finishes and opens MainActivity.
 */
package cn.galrotor.xueergou.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BasePermissionActivity;
import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.callback.LoginUICallback;
import cn.galrotor.xueergou.presenter.LoginPresenter;
import cn.galrotor.xueergou.utils.LogUtil;
import cn.galrotor.xueergou.utils.ShadowUtil;
import cn.galrotor.xueergou.utils.TimeCout;
import cn.galrotor.xueergou.utils.UserManager;
import cn.galrotor.xueergou.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BasePermissionActivity implements View.OnClickListener,LoginUICallback {

    private String TAG = "LoginActivity";
    private ShadowUtil shadowUtil;
    private ImageView loginBack,loginWeixin;
    private EditText loginPhooneEt;
    private TextView loginBtn,loginMessageCodeEt,loginGetCode,userAgreementBtn,privacyBtn;
    private View loginBtnBg;
    private ConstraintLayout parentLayout;
    private IWXAPI weixinAPI;
    /**
     * The same id is used to create the API object and to register the app, both at startup and in
     * the refresh receiver.
     */
    private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Scope and state are copied into every SendAuth request built in loginWithWeixin.
     */
    private static String WEIXIN_SCOPE = "snsapi_userinfo";
    private static String WEIXIN_STATE = "wechat_sdk_demo_test";
    /**
     * Message codes for the handler; LOGIN_FAIL messages also carry the error text in their data
     * Bundle.
     */
    private static final int LOGIN_SUCCESS = 0x00;
    private static final int LOGIN_FAIL = 0x01;
    private LoginPresenter loginPresenter;
    private TimeCout timeCout;
    /**
     * Kept in a field so that onDestroy can unregister this same instance from the application
     * context.
     */
    private BroadcastReceiver wxRefreshReceiver;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.login, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // The presenter gets this activity as its callback and must exist before initEven wires
        // the clicks that call it.
        loginPresenter = new LoginPresenter(this);
        //注册微信
        initWxAPI();
        initView();
        initEven();
    }

    private void initWxAPI() {
        weixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
        weixinAPI.registerApp(WEIXIN_APP_ID);
        // Registered on the application context rather than the activity, so onDestroy must
        // unregister it through getApplicationContext() too; each refresh broadcast from WeChat
        // registers the app again.
        getApplicationContext().registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                weixinAPI.registerApp(WEIXIN_APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void initView() {
        shadowUtil = new ShadowUtil(this);
        loginBack = findViewById(R.id.login_back);
        loginPhooneEt = findViewById(R.id.login_phoone_et);
        loginMessageCodeEt = findViewById(R.id.login_message_code_et);
        loginGetCode = findViewById(R.id.login_get_code);
        loginBtnBg = findViewById(R.id.login_btn_bg);
        loginBtn = findViewById(R.id.login_btn);
        userAgreementBtn = findViewById(R.id.login_user_agreement_btn);
        privacyBtn = findViewById(R.id.login_privacy_btn);
        loginWeixin = findViewById(R.id.login_weixin);
        parentLayout = findViewById(R.id.login_parent_layout);
        //初始化倒计时
        timeCout = new TimeCout(60000,1000,loginGetCode);
        //添加阴影
        shadowUtil.addShadowAll(loginBtnBg,"#002574ff",20,"#4D2574FF",0,20);

        //注册Broadcast Receiver，以接收微信登录
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXEntryActivity.WX_LOGIN);
        // Registered on the activity context to receive the WX_LOGIN broadcast with the
        // authorization code, and paired with unregisterReceiver in onDestroy.
        registerReceiver(mRefreshBroadcastReceiver,intentFilter); // 注册

    }

    private void initEven(){
        loginGetCode.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        userAgreementBtn.setOnClickListener(this);
        privacyBtn.setOnClickListener(this);
        loginWeixin.setOnClickListener(this);
        loginBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent built up front, used only by the privacy and user agreement branches.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.login_back:
                finish();
                break;
            case R.id.login_btn:{
                // Only emptiness is checked, so a phone of "  " passes and is sent as typed.
                if(!loginPhooneEt.getText().toString().equals("") && !loginMessageCodeEt.getText().toString().equals("")){

                    //登录
                    Map<String, String> map = new HashMap<>();
                    // Area code is fixed at "86" here and in getVerificationCode.
                    map.put("area_code","86");
                    map.put("mobile",loginPhooneEt.getText().toString());
                    map.put("verification_code",loginMessageCodeEt.getText().toString());

                    // The presenter answers through onLoginGetToken on success or onLoginFail on
                    // error.
                    loginPresenter.doLoginGetToken("https://api.app.example/v1/client/user/mobile_login",map,"android");

                }else {
                    Toast.makeText(this,"手机号与验证码都不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.login_get_code:

                // The code request is sent and the countdown started only when the phone field is
                // non-empty; the reply reaches onVerificationCode.
                if(!loginPhooneEt.getText().toString().equals("")){
                    getVerificationCode();
                    timeCout.start();
                }else {
                    Toast.makeText(this,"请先输入手机号",Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.login_privacy_btn:{
                // Both text screens open LoginTextActivity, where the "type" extra selects the
                // title.
                intent.setClass(this,LoginTextActivity.class);
                //标记为隐私保护指引
                intent.putExtra("type",LoginTextActivity.TYPE_PRIVACY);
                startActivity(intent);
                break;
            }
            case R.id.login_user_agreement_btn:{
                intent.setClass(this,LoginTextActivity.class);
                //标记为用户协议
                intent.putExtra("type",LoginTextActivity.TYPE_USER_AGREEMENT);
                startActivity(intent);
                break;
            }
            case R.id.login_weixin:{
                loginWithWeixin();
                break;
            }
        }
    }


    private void getVerificationCode(){
        Map<String, String> map = new HashMap<>();
        map.put("mobile",loginPhooneEt.getText().toString());
        map.put("area_code","86");
        loginPresenter.getVerficationCode("https://api.app.example/v1/client/user/verification_code",map,"android");
    }

    private void loginWithWeixin(){
        // Recreates the API object if it is missing, without registering the app again.
        if (weixinAPI == null){
            weixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
        }
        if (!weixinAPI.isWXAppInstalled()) {
            Toast.makeText(this,"您的设备没有安装微信",Toast.LENGTH_SHORT).show();
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        // The send result is only logged; the authorization result arrives later through the
        // WX_LOGIN broadcast handled by mRefreshBroadcastReceiver.
        boolean sent = weixinAPI.sendReq(req);
        Log.e(TAG, "loginWithWeixin: 是否发送成功："+sent );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered on the same context it was registered on in initView and
        // initWxAPI.
        unregisterReceiver(mRefreshBroadcastReceiver);
        getApplicationContext().unregisterReceiver(wxRefreshReceiver);
    }

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press always
     * shows the toast.
     */
    private long exitTime;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Example: a press at time t shows the toast and sets exitTime; a second press at
            // t+1500 ms gives 1500, not over 2000, so the screen finishes and opens MainActivity,
            // while a press at t+2500 shows the toast again and resets exitTime.
            if(System.currentTimeMillis() - exitTime > 2000){
                Toast.makeText(this,"再按一次返回上层",Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else{
                Intent intent = new Intent();
                intent.setClass(this,MainActivity.class);
                finish();
                startActivityForResult(intent,1);
            }
        }
        // Returning true for back consumes the key, so the default back handling never runs; other
        // keys go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }





    /**
     * 微信登录广播
     */

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Forwards the broadcast's "code" extra as the "code" parameter of the WeChat login
            // request.
            if(action.equals(WXEntryActivity.WX_LOGIN)){
                Map<String, String> map  = new HashMap<>();
                map.put("code",intent.getStringExtra("code"));
                loginPresenter.wechatLogin("https://api.app.example/v1/client/user/wechat_login",map,"android");

            }
        }
    };

    /**
     * 获取到验证码
     * @param msg
     */
    @Override
    public void onVerificationCode(String msg) {
        LogUtil.d(TAG,"onVerificationCode.msg: "+msg);

    }

    @Override
    public void onGetRegisterDevice(String msg) {

    }

    /**
     * 获取Token
     * @param dataBean
     */
    @Override
    public void onLoginGetToken(MoblieLoginTokenBean dataBean) {
        LogUtil.d(TAG,"onLoginGetToken: "+dataBean.getMsg());
        // Success depends on an exact match of the server message text; any other message stores
        // nothing and posts nothing to the handler.
        if(dataBean.getMsg().equals("token获取成功")){
            UserManager.getInstance(this).setUserToken(dataBean.getData().getToken());
            UserManager.getInstance(this).setIMUserName(dataBean.getData().getIm().getUsername());
            UserManager.getInstance(this).setIMPassword(dataBean.getData().getIm().getPassword());
            // Credentials are saved before posting, so they are in UserManager when the handler
            // runs the success path.
            handler.sendEmptyMessage(LOGIN_SUCCESS);
        }
    }

    /**
     * 获取Token失败
     * @param msg
     */
    @Override
    public void onLoginFail(String msg) {
        // The error text travels in the message's Bundle under "msg" and is read back in the
        // LOGIN_FAIL branch.
        Message message = handler.obtainMessage();
        message.what = LOGIN_FAIL;
        Bundle bundle = new Bundle();
        bundle.putString("msg",msg);
        message.setData(bundle);
        handler.sendMessage(message);
    }


    /**
     * 获取用户详细信息
     * @param saveResult
     */
    @Override
    public void onUIGetUserInfo(String saveResult) {
        // The profile result is only logged here.
        LogUtil.d(TAG,"onGetUserInfo: "+saveResult);
    }

    /**
     * 在主线程中处理登录结果
     * */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built without a Looper, so it uses the looper of the thread that
            // created the activity, which lets presenter callbacks from other threads reach the UI
            // through it.
            switch (msg.what){
                case LOGIN_SUCCESS:{
                    //登录成功
                    UserManager.getInstance(LoginActivity.this).setIsLogin(true);
                    getUserInfo();
                    Toast.makeText(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this,MainActivity.class);
                    finish();
                    startActivityForResult(intent,1);
                    break;
                }
                case LOGIN_FAIL:{
                    //登录失败
                    UserManager.getInstance(LoginActivity.this).setIsLogin(false);
                    // Shows the text that onLoginFail put into the Bundle.
                    Toast.makeText(LoginActivity.this,msg.getData().getString("msg"),Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };


    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        LogUtil.d(TAG,"getUserInfo: 获取用户信息");
        // Triggered only from the success path; the response comes back through onUIGetUserInfo.
        loginPresenter.doGetUserInfo("https://api.app.example/v1/client/user/profile/info");
    }

}
