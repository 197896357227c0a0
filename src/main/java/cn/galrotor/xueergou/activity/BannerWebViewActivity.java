package cn.galrotor.xueergou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;

/**
 * Shows a banner's link, given as the "positionUrl" extra, in a WebView.
 */
public class BannerWebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_banner_webview, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        webView = findViewById(R.id.banner_webview);
        findViewById(R.id.banner_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Links the page opens stay in this WebView instead of going to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("positionUrl"));
    }
}
