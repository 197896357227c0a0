/*
 * Tests the fourth button of MainActivity's bottom navigation. When the user is logged out, it
 * starts LoginActivity and shows a toast. When logged in, it shows the nickname and avatar from
 * the UserInfo table, and its four buttons each open their own screen. Its banner opens the web
 * view the same way the home banner does. Login state and profile rows are written before openMe
 * builds the activity, because the page reads them when it starts.
 */
package cn.galrotor.xueergou.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.CollectionListActivity;
import cn.galrotor.xueergou.activity.LoginActivity;
import cn.galrotor.xueergou.activity.MainActivity;
import cn.galrotor.xueergou.activity.MessageListActivity;
import cn.galrotor.xueergou.activity.SettingActivity;
import cn.galrotor.xueergou.activity.SignUpOrderListActivity;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonalFragmentTest extends AppTest {
    /**
     * Builds and sets up MainActivity, then taps the fourth navigation child. The controller is
     * returned so that each test can destroy the activity.
     */
    private static ActivityController<MainActivity> openMe() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) c.get().findViewById(R.id.main_navigation)).getChildAt(3).performClick();
        return c;
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        ActivityController<MainActivity> c = openMe();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("检测到您未登录，为了更好的体验本应用，请先登录", ShadowToast.getTextOfLatestToast());
        // The activity is destroyed so that it does not outlive this test.
        c.destroy();
    }

    @Test
    public void loggedInUserSeesProfileBannerAndButtons() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // UserManager is marked logged in before the activity starts; otherwise the page sends the
        // user to login as in the test above.
        UserManager.getInstance(ctx).setIsLogin(true);
        ContentValues row = new ContentValues();
        row.put("nickname", "小明");
        // The avatar points at the backend's placeholder image, so it can load and give the
        // ImageView a drawable to wait for.
        row.put("avatar", server.baseUrl() + "/placeholder.png");
        DBHelper.getInstance(ctx).getWritableDatabase().insert("UserInfo", null, row);
        ActivityController<MainActivity> c = openMe();
        MainActivity a = c.get();
        ImageView avatar = a.findViewById(R.id.personal_user_iv);
        waitFor(() -> texts(a).contains("小明") && avatar.getDrawable() != null);
        // When the user is logged in, opening the page starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());

        // The two arrays are matched by index: the button at position i must open the screen at
        // position i.
        int[] buttons = {R.id.personal_order_btn, R.id.personal_collection_btn, R.id.personal_message_btn, R.id.personal_setting};
        Class<?>[] screens = {SignUpOrderListActivity.class, CollectionListActivity.class, MessageListActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // This calls the home test's helper on the first child of personal_banner, the same check
        // as for the home banner.
        HomeFragmentTest.bannerOpensItsWebPage(a, (ViewPager) ((ViewGroup) a.findViewById(R.id.personal_banner)).getChildAt(0));
        c.destroy();
    }
}
