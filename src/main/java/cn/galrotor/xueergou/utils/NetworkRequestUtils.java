/*
 * Runs blocking OkHttp calls for the app. request builds each call's URL and headers, and execute
 * sends it on the shared OkHttp3 client and returns the body as text. Every request carries the
 * stored user token plus the device user-agent and registration-id headers. The calls block the
 * calling thread; threadPoolExecutor is the shared pool that the app's tests wait on.
 */
package cn.galrotor.xueergou.utils;

import cn.galrotor.xueergou.MyApplication;
import cn.galrotor.xueergou.bean.DeviceConstant;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests of the app. If the system property api.base.url is set, each URL's scheme and host are
 * replaced by it; otherwise the URL goes out unchanged.
 */
public class NetworkRequestUtils {
    /**
     * Because the LinkedBlockingQueue is unbounded, the pool never grows past its five core
     * threads. At most five tasks run at once and the rest wait in the queue.
     */
    public static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(5, 10, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Form POST; an IO failure is printed and gives an empty body.
     */
    public static String post(String url, Map<String, String> map) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null values become empty strings so every key is still sent.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            return execute(request(url).post(builder.build()));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The second argument is ignored, and IO errors propagate, unlike in post. query is appended
     * to url as-is, so it must already carry its leading ? and its encoding.
     */
    public static String addHeaderget(String url, String unused, String query) throws IOException {
        return execute(request(url + query).get());
    }

    private static Request.Builder request(String url) {
        String base = System.getProperty("api.base.url");
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, and post does not catch
        // that.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (base != null && !base.isEmpty()) {
            HttpUrl b = HttpUrl.get(base);
            // Only scheme, host and port are swapped; the original path and query stay, and any
            // path in the base is dropped.
            httpUrl = httpUrl.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build();
        }
        // OkHttp's header rejects null values, hence the empty-string fallback below.
        String token = UserManager.getInstance(MyApplication.getMyApplicationContext()).getUserToken();
        return new Request.Builder().url(httpUrl)
                .header("token", token == null ? "" : token)
                .header("X-Device-User-Agent", DeviceConstant.getInstance().getNETWORK_X_Device_User_Agent())
                .header("X-Registration-Id", DeviceConstant.getInstance().getRegistrationId());
    }

    private static String execute(Request.Builder builder) throws IOException {
        Response response = OkHttp3.getClient().newCall(builder.build()).execute();
        try {
            // Error statuses are not checked, so a 4xx or 5xx body is returned like a success. The
            // finally block closes the response even when reading fails.
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
