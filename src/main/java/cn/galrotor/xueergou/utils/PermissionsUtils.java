/*
 * Keeps one pending permission callback in a process-wide singleton. chekPermissions stores the
 * callback and either answers at once or starts a system request with code 100.
 * onRequestPermissionsResult answers that callback when the activity hands the result over. A
 * second chekPermissions before the answer replaces the stored callback, so the first caller is
 * never told.
 */
package cn.galrotor.xueergou.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted; the answer comes back through the activity's
 * onRequestPermissionsResult (forwarded by BaseActivity).
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils instance;
    private IPermissionsResult permissionsResult;

    public static synchronized PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        this.permissionsResult = permissionsResult;
        // Before Android 6.0, permissions are granted at install time, so the callback passes
        // immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionsResult.passPermissons();
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Only the missing permissions are requested; when none are missing, the callback runs
        // synchronously inside this call.
        if (missing.isEmpty()) {
            permissionsResult.passPermissons();
        } else {
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or with no pending callback because it was already
        // answered, are ignored.
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        IPermissionsResult result = permissionsResult;
        // The callback is cleared before it is called, so a repeated result cannot fire it twice,
        // and the callback itself may start a new check.
        permissionsResult = null;
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            // One denial fails the whole request; for example, {GRANTED, DENIED} calls
            // forbitPermissons.
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
