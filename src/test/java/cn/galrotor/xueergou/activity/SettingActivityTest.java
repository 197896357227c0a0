/*
 * Covers the settings screen. Its cache label is computed from the files in the app cache
 * directory and drops to zero when the cache row is tapped. Sign-out resets the login flag and the
 * token, empties the UserInfo table and finishes both the settings screen and the main screen.
 * After that, a new main screen asks for login when its personal tab is tapped.
 */
package cn.galrotor.xueergou.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.UserManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {
    @Test
    public void showsAndClearsCacheSize() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The file sits in a subdirectory of the cache, so the size shown must count nested files.
        File dir = new File(ctx.getCacheDir(), "img");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a"));
        // 1536 bytes is 1.5 × 1024, which the label shows as 1.5KB.
        out.write(new byte[1536]);
        out.close();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = s.findViewById(R.id.tv_setting_cache);
        assertEquals("1.5KB", size.getText().toString());
        s.findViewById(R.id.rl_setting_but_cache).performClick();
        // Clearing updates the label at once, with no wait, to 0B.
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void signOutClearsDataAndClosesAllScreens() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UserManager user = UserManager.getInstance(ctx);
        // A token, the login flag and a UserInfo row give sign-out something to clear.
        user.setUserToken("t0ken");
        user.setIsLogin(true);
        ContentValues row = new ContentValues();
        row.put("nickname", "小明");
        row.put("avatar", "");
        DBHelper.getInstance(ctx).getWritableDatabase().insert("UserInfo", null, row);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_navigation)).getChildAt(3).performClick();
        main.get().findViewById(R.id.personal_setting).performClick();
        ActivityController<SettingActivity> s = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        settle();
        s.get().findViewById(R.id.rl_setting_but_sign).performClick();
        // Sign-out finishes every open screen, not only the settings screen.
        assertTrue(main.get().isFinishing());
        assertTrue(s.get().isFinishing());
        assertFalse(user.isIsLogin());
        assertEquals("", user.getUserToken());
        Cursor rows = DBHelper.getInstance(ctx).getReadableDatabase().query("UserInfo", null, null, null, null, null, null);
        assertEquals(0, rows.getCount());
        rows.close();
        // Both controllers are taken through destroy before a new main screen is built.
        s.pause().stop().destroy();
        main.destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) again.findViewById(R.id.main_navigation)).getChildAt(3).performClick();
        // With the login flag cleared, the personal tab starts LoginActivity instead of showing
        // the tab.
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        settle();
    }
}
