/*
 * Shows either the user agreement or the privacy guide, chosen by the "type" extra that
 * LoginActivity sets. The extra only picks the title text, while the body is always the same
 * bundled HTML asset loaded into a WebView. The back button just finishes the screen.
 */
package cn.galrotor.xueergou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.utils.ShadowUtil;

public class LoginTextActivity extends BaseActivity implements View.OnClickListener {

    public String TAG = "LoginTextActivity";
    private ShadowUtil shadowUtil;
    private View headBg;
    private ImageView loginTextBack;
    private TextView logintextTitle;
    /**
     * Values LoginActivity puts in the "type" extra; they must match the constants it references.
     */
    public final static int TYPE_USER_AGREEMENT = 1;
    public final static int TYPE_PRIVACY = 2;
    private WebView logintextWeb;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_logintext,null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        initView();
        initListener();
    }

    private void initListener() {
        loginTextBack.setOnClickListener(this);
    }

    private void initView() {
        shadowUtil = new ShadowUtil(this);
        headBg = findViewById(R.id.logintext_head_bg);
        loginTextBack = findViewById(R.id.logintext_back);
        logintextTitle = findViewById(R.id.logintext_title);

        shadowUtil.addShadowY(headBg,20,"#80B5B6CB",20);
        // A missing extra defaults to 0, which matches neither case, so the title text is left
        // unchanged.
        int type = getIntent().getIntExtra("type",0);
        switch (type){
            case TYPE_USER_AGREEMENT:
                logintextTitle.setText("用户协议");
                break;
            case TYPE_PRIVACY:
                logintextTitle.setText("隐私保护指引");
                break;
        }

        initWebView();
    }

    private void initWebView() {
        logintextWeb = findViewById(R.id.logintext_web);
        //加载本地资源文件
        logintextWeb.loadUrl("file:///android_asset/logintext.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.logintext_back:{
                finish();
                break;
            }
        }
    }
}
