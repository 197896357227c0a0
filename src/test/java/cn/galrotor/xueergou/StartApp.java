package cn.galrotor.xueergou;

import cn.galrotor.xueergou.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: the host's part only. The backend stand-in runs on loopback (AppTest),
 * MainActivity starts in Robolectric, and what the screen shows once the home page has loaded is printed.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(activity).contains("推荐机构") && texts(activity).size() > 12);
        System.out.println("SCREEN: " + texts(activity));
    }
}
