package cn.galrotor.xueergou.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.utils.UserManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the merchant, class and sign-up tests; a tall screen shows every row of their lists. */
@Config(qualifiers = "h2000dp")
public abstract class ShopAppTest extends AppTest {
    private static long users;

    /** A request to the server as the given user (form values go in the query; the server reads both). */
    static String call(String pathAndQuery, String token) throws Exception {
        URLConnection c = new URL(server.baseUrl() + "/v1/client/" + pathAndQuery).openConnection();
        c.setRequestProperty("token", token);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Logs a new user in on the server and stores the token, IM account and login flag where the app's login does. */
    static String login() throws Exception {
        String mobile = String.valueOf(15000000000L + System.nanoTime() % 100000000L * 10 + users++ % 10);
        call("user/verification_code?mobile=" + mobile, "");
        String answer = call("user/mobile_login?mobile=" + mobile + "&verification_code=" + server.lastCode(mobile), "");
        JsonObject data = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.setUserToken(data.get("token").getAsString());
        user.setIMUserName(data.getAsJsonObject("im").get("username").getAsString());
        user.setIsLogin(true);
        return user.getUserToken();
    }

    /** The merchant page as a tap on its row of the home list opens it. */
    static ActivityController<MechanisRecommendActivity> openMerchant(String shop) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(main.findViewById(R.id.recommend_mechanism_list)).contains(shop));
        row(main.findViewById(R.id.recommend_mechanism_list), shop).performClick();
        return Robolectric.buildActivity(MechanisRecommendActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        View v = findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The "关注 n" text of a class row. */
    static String follow(View row) {
        for (String t : texts(row)) {
            if (t.startsWith("关注")) {
                return t;
            }
        }
        return null;
    }
}
