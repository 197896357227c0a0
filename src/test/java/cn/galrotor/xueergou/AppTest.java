package cn.galrotor.xueergou;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import cn.jpush.im.android.api.JMessageClient;

import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.ActivityUtil;
import cn.galrotor.xueergou.utils.ClassRecommendVpFragmentCreator;
import cn.galrotor.xueergou.utils.HomeFragmentCreator;
import cn.galrotor.xueergou.utils.LiveHomePageFragmentCreator;
import cn.galrotor.xueergou.utils.MechanisRecommendFragmentCreator;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;
import cn.galrotor.xueergou.utils.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in on a loopback port, the app pointed at it, and the
 * app's singletons emptied before each test, as a fresh start has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    private static JsonObject seed;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
            seed = seed().deepCopy();
        }
    }

    /** The server's seed data; a test may change it, and it is as shipped again at the next test. */
    protected static JsonObject seed() throws ReflectiveOperationException {
        Field f = BackendServer.class.getDeclaredField("seed");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    @Before
    public void freshStart() throws Exception {
        for (String key : seed.keySet()) {
            seed().add(key, seed.get(key).deepCopy());
        }
        // Singletons go; the fragment creators' caches and the IM stand-in's lists and account are emptied.
        for (Class<?> c : new Class<?>[]{DBHelper.class, UserManager.class, ActivityUtil.class, JMessageClient.class,
                HomeFragmentCreator.class, LiveHomePageFragmentCreator.class,
                MechanisRecommendFragmentCreator.class, ClassRecommendVpFragmentCreator.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object v = f.get(null);
                if (f.getType() == c || c == JMessageClient.class && !Modifier.isFinal(f.getModifiers())) {
                    f.set(null, null);
                } else if (v instanceof Map) {
                    ((Map<?, ?>) v).clear();
                } else if (v instanceof Collection) {
                    ((Collection<?>) v).clear();
                }
            }
        }
    }

    /** Lets the app's requests finish, so no answer of this test reaches the next one's main looper. */
    @After
    public void drainRequests() throws InterruptedException {
        ThreadPoolExecutor pool = NetworkRequestUtils.threadPoolExecutor;
        for (int i = 0; i < 1000 && pool.getActiveCount() + pool.getQueue().size() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until no request has run for 3 s of its clock (the 2-second refreshes included). */
    protected static void settle() throws Exception {
        ThreadPoolExecutor pool = NetworkRequestUtils.threadPoolExecutor;
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = pool.getActiveCount() + pool.getQueue().size() == 0 ? quiet[0] + 1 : 0) > 60);
    }

    /** Runs the main looper, its clock included, until the condition holds (pool threads answer meanwhile). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first shown TextView under the view with this text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags a finger dy pixels down (up when negative) over the view and lets go. */
    protected static void pull(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {400, 400 + dy / 4, 400 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[Math.min(i, 2)], 0));
        }
        ShadowLooper.idleMainLooper();
    }
}
