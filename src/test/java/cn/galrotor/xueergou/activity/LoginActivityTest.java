/*
 * Exercises login against the loopback backend in several ways: phone and code through
 * LoginActivity, WeChat code login through WXEntryActivity, the code button's countdown,
 * LoginDataModel's strict success check, and the agreement pages. logIn is shared with other tests
 * to get a logged-in user without the UI. assertLoggedIn collects everything a successful login
 * must leave behind: the toast, the UserManager state, a started MainActivity, a finishing login
 * screen, and the mobile in the UserInfo table.
 */
package cn.galrotor.xueergou.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.bean.UserInfoBean;
import cn.galrotor.xueergou.callback.LoginDataModelCallback;
import cn.galrotor.xueergou.model.LoginDataModel;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;
import cn.galrotor.xueergou.utils.UserManager;
import cn.galrotor.xueergou.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    /**
     * Base path of the client API, posted to directly by logIn and by other tests in this package.
     */
    static final String API = "https://api.app.example/v1/client/";
    /**
     * The counter is seeded from the clock so that numbers differ between runs.
     */
    private static long mobiles = System.nanoTime() % 100000000;

    static String newMobile() {
        // "139" plus the counter padded to eight digits gives an 11-digit mobile; for example,
        // counter 42 gives 13900000042. The counter is incremented first, so numbers do not repeat
        // within a run.
        return "139" + String.format("%08d", ++mobiles % 100000000);
    }

    /** Logs a fresh user in over HTTP and stores the token as the app does; returns the mobile. */
    static String logIn() throws Exception {
        String mobile = newMobile();
        Map<String, String> m = new HashMap<>();
        m.put("mobile", mobile);
        NetworkRequestUtils.post(API + "user/verification_code", m);
        // The code is read back from the server's record for this mobile, so it must be requested
        // first.
        m.put("verification_code", server.lastCode(mobile));
        String res = NetworkRequestUtils.post(API + "user/mobile_login", m);
        UserManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserToken(new JSONObject(res).getJSONObject("data").getString("token"));
        return mobile;
    }

    private static String storedMobile() {
        Cursor c = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query("UserInfo", new String[]{"mobile"}, null, null, null, null, null);
        // The last row is the one most recently inserted. An empty table gives null.
        String mobile = c.moveToLast() ? c.getString(0) : null;
        c.close();
        return mobile;
    }

    private static void assertLoggedIn(LoginActivity activity, String mobile) throws Exception {
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        UserManager user = UserManager.getInstance(activity);
        assertTrue(user.isIsLogin());
        assertFalse(user.getUserToken().isEmpty());
        assertTrue(user.getImUserName().startsWith("user"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The UserInfo row can appear after the toast, so it is waited for separately. WeChat
        // login stores an empty mobile.
        waitFor(() -> mobile.equals(storedMobile()));
    }

    @Test
    public void codeLoginStoresTokenAndUserInfo() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.login_phoone_et);
        TextView code = activity.findViewById(R.id.login_message_code_et);
        TextView getCode = activity.findViewById(R.id.login_get_code);
        // With both fields empty, login is refused before any request.
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号与验证码都不能为空", ShadowToast.getTextOfLatestToast());
        getCode.performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        phone.setText(mobile);
        getCode.performClick();
        waitFor(() -> server.lastCode(mobile) != null);
        // Once a code is sent, the button shows a countdown and cannot be clicked.
        assertTrue(getCode.getText().toString().endsWith("秒后重新发送"));
        assertFalse(getCode.isClickable());

        // A wrong code gets the server's error toast and leaves the user logged out.
        code.setText("12");
        activity.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance(activity).isIsLogin());

        code.setText(server.lastCode(mobile));
        activity.findViewById(R.id.login_btn).performClick();
        assertLoggedIn(activity, mobile);
    }

    @Test
    public void countdownGivesTheCodeButtonBack() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_phoone_et)).setText(newMobile());
        TextView getCode = activity.findViewById(R.id.login_get_code);
        getCode.performClick();
        // Advancing the main looper 61 seconds runs the whole countdown, which then restores the
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    @Test
    public void wechatCodeLogsIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // A unique code per run, built from newMobile.
        resp.code = "wx" + newMobile();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // The WeChat response completes login on the login activity that is already open.
        assertLoggedIn(activity, "");
    }

    @Test
    public void loginNeedsTheExactSuccessMessage() throws Exception {
        List<String> fails = Collections.synchronizedList(new ArrayList<String>());
        List<MoblieLoginTokenBean> tokens = Collections.synchronizedList(new ArrayList<MoblieLoginTokenBean>());
        LoginDataModel model = new LoginDataModel(new LoginDataModelCallback() {
            public void onGetVerificatioCode(String msg) {
            }

            public void onGetRegisterId(String msg) {
            }

            public void onLoginSuccessGetToken(MoblieLoginTokenBean bean) {
                tokens.add(bean);
            }

            public void onLoginFail(String msg) {
                fails.add(msg);
            }

            public void onGetUserInfo(UserInfoBean bean) {
            }
        });
        // code 1 with another msg: a success answer that is not the token one
        Map<String, String> m = new HashMap<>();
        // The verification-code endpoint answers with code 1 but with a send-success message, not
        // the token message. Both LoginGetToken and wechatLogin must report it as a failure and
        // pass on no token.
        m.put("mobile", newMobile());
        model.LoginGetToken(API + "user/verification_code", m, "android");
        model.wechatLogin(API + "user/verification_code", m, "android");
        waitFor(() -> fails.size() == 2);
        assertEquals("验证码发送成功", fails.get(0));
        assertTrue(tokens.isEmpty());
    }

    @Test
    public void agreementAndPrivacyPages() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each button opens LoginTextActivity with its own title, and the page's back button
        // closes it.
        int[] buttons = {R.id.login_user_agreement_btn, R.id.login_privacy_btn};
        String[] titles = {"用户协议", "隐私保护指引"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            LoginTextActivity page = Robolectric.buildActivity(LoginTextActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.logintext_title)).getText().toString());
            page.findViewById(R.id.logintext_back).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
