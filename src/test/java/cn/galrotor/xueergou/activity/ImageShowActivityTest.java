/*
 * Checks two full-screen viewers. The image page loads a picture from the loopback server and
 * closes when tapped. The banner page loads the URL from its "positionUrl" extra into its WebView
 * and closes on its back button.
 */
package cn.galrotor.xueergou.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageShowActivityTest extends AppTest {
    @Test
    public void imageShowsAndTapCloses() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // startThis launches from the caller, so the viewer is built from the caller's next
        // started intent.
        ImageShowActivity.startThis(server.baseUrl() + "/placeholder.png", caller);
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ImageView image = a.findViewById(R.id.imageshow_iv);
        // The image arrives asynchronously, so the test waits for a drawable before tapping.
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bannerPageShowsLinkAndBackCloses() {
        Intent intent = new Intent().putExtra("positionUrl", "https://www.example.com/");
        BannerWebViewActivity a = Robolectric.buildActivity(BannerWebViewActivity.class, intent).setup().get();
        assertEquals("https://www.example.com/", shadowOf((WebView) a.findViewById(R.id.banner_webview)).getLastLoadedUrl());
        a.findViewById(R.id.banner_webview_back).performClick();
        assertTrue(a.isFinishing());
    }
}
