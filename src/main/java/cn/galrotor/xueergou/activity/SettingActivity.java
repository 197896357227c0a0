/*
 * Settings screen with three handled actions: back, clearing the cache and signing out. The cache
 * size from DataCleanManager is shown once when the screen opens and read again right after each
 * clear, so the label follows the clean-up.
 */
package cn.galrotor.xueergou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.utils.ActivityUtil;
import cn.galrotor.xueergou.utils.DataCleanManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView setting_back;
    private RelativeLayout rl_setting_but_cache, rl_setting_but_opinion, rl_setting_but_sign;
    private TextView tv_setting_cache;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_setting, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        tv_setting_cache = findViewById(R.id.tv_setting_cache);
        //回退键
        setting_back = findViewById(R.id.setting_back);
        //清除缓存
        rl_setting_but_cache = findViewById(R.id.rl_setting_but_cache);
        //意见反馈
        rl_setting_but_opinion = findViewById(R.id.rl_setting_but_opinion);
        //退出登录
        rl_setting_but_sign = findViewById(R.id.rl_setting_but_sign);
        // If reading the size throws, the stack trace is printed and the label keeps its layout
        // text.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tv_setting_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setting_back.setOnClickListener(this);
        rl_setting_but_cache.setOnClickListener(this);
        rl_setting_but_opinion.setOnClickListener(this);
        rl_setting_but_sign.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
                finish();
                break;
            case R.id.rl_setting_but_cache:
                DataCleanManager.cleanInternalCache(this);//清除缓存
                // Same catch as in init: if this fails, the label keeps the last size it showed.
                try {
                    String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
                    tv_setting_cache.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_setting_but_sign:
                // Sign-out first wipes the app's data and then closes screens. This activity
                // leaves ActivityUtil's list before finishAll runs, and the finish call after that
                // closes this screen itself.
                DataCleanManager.cleanApplicationData(this);  //清除所有数据
                ActivityUtil.getInstance().removeActivity(this);
                ActivityUtil.getInstance().finishAll();
                finish();
                break;
        }

    }
}
