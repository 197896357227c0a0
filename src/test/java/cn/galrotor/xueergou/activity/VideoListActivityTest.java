/*
 * Opens the video list from the first home video. Each page must play its own video from the
 * server's media path. Scrolling to the next page must start that page and stop the previous one.
 * Liking while logged out must toast and start the login screen.
 */
package cn.galrotor.xueergou.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoListActivityTest extends AppTest {
    /**
     * The VideoView is the first child of the mp_video container in the row at that position; the
     * row must be laid out, or the holder lookup gives null.
     */
    private static VideoView player(RecyclerView rv, int position) {
        return (VideoView) ((ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mp_video)).getChildAt(0);
    }

    @Test
    public void pagesPlayInTurnAndLikeAsksForLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home pages are built once the categories answer.
        waitFor(() -> main.findViewById(R.id.home_auto_paly_video) != null);
        RecyclerView videos = main.findViewById(R.id.home_auto_paly_video);
        waitFor(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_page);
        // The activity receives three pages from the tapped home video.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(texts(list).contains("星河美术工作室") && texts(list).contains("86"));
        VideoView first = player(rv, 0);
        assertEquals(server.baseUrl() + "/media/video1.mp4", shadowOf(first).getVideoPath());
        assertTrue(first.isPlaying());

        // Smooth scrolling runs over many frames, so the wait needs the scroll idle, the holder
        // present and its player playing.
        rv.smoothScrollToPosition(1);
        waitFor(() -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rv.findViewHolderForAdapterPosition(1) != null
                && player(rv, 1).isPlaying());
        assertEquals(server.baseUrl() + "/media/video2.mp4", shadowOf(player(rv, 1)).getVideoPath());
        // The first page stops once the second one plays.
        assertFalse(first.isPlaying());
        assertTrue(texts(list).contains("七弦音乐学堂"));

        // Taps like on the second page while no user is logged in.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_praise_but).performClick();
        assertEquals("检测到您未登录，为了更好的体验本应用，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
