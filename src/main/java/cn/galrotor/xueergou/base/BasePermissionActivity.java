package cn.galrotor.xueergou.base;

/**
 * Base of LoginActivity; permission answers are already handed to PermissionsUtils by BaseActivity.
 */
public abstract class BasePermissionActivity extends BaseActivity {
}
