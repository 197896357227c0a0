/*
 * Base for the app's activities. onCreate registers the activity with ActivityUtil, sets the view
 * from initLayout, then calls init, so subclasses can look up views inside init. onDestroy
 * unregisters it, and permission results go to PermissionsUtils after the framework's own
 * handling.
 */
package cn.galrotor.xueergou.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.galrotor.xueergou.utils.ActivityUtil;
import cn.galrotor.xueergou.utils.PermissionsUtils;

/**
 * Shows the view from initLayout, then calls init. Every activity is tracked by ActivityUtil while
 * it lives, and permission answers go to PermissionsUtils.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        // The content view must be set before init, because subclasses call findViewById there.
        setContentView(initLayout());
        init(savedInstanceState);
    }

    /**
     * Called once from onCreate; the view it returns becomes the content view.
     */
    public abstract View initLayout();

    protected abstract void init(@Nullable Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with addActivity in onCreate, so ActivityUtil drops each activity once it is
        // destroyed.
        ActivityUtil.getInstance().removeActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
