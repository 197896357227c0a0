/*
 * Tests the third navigation tab, the 学习圈 feed. StudyFragment holds child fragments, and the list
 * inside them, study_content, shows posts. The tests check post texts, a post's image grid, a
 * video post that plays in StudyVideoActivity, and that no page loads while the list is idle. They
 * also check that paging stops at the last page, that a refresh starts paging over, and that a
 * failed request reaches the feed's log. feed builds the activity into main and then calls shown,
 * which reads main, so feed must run before shown. loadMore here is also used by
 * SearchAgencyFragmentTest.
 */
package cn.galrotor.xueergou.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.MainActivity;
import cn.galrotor.xueergou.activity.StudyVideoActivity;
import cn.galrotor.xueergou.adapter.StudyItemRvGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyItemFragmentTest extends AppTest {
    private MainActivity main;

    private RecyclerView feed() throws Exception {
        // The activity is stored in main, the field shown reads when it waits for the feed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_navigation)).getChildAt(2).performClick();
        return shown();
    }

    /** The feed on 学习圈's own page, once its first page shows. */
    private RecyclerView shown() throws Exception {
        // A one-element array lets the waiting lambda hand its result out. The list comes from the
        // last child fragment that has a view.
        RecyclerView[] rv = {null};
        waitFor(() -> {
            StudyFragment study = HomeFragmentTest.page(main, StudyFragment.class, 0);
            // Until StudyFragment is attached the loop runs over an empty list, so the wait simply
            // tries again.
            for (Fragment f : study == null ? new ArrayList<Fragment>() : study.getChildFragmentManager().getFragments()) {
                rv[0] = f.getView() == null ? null : f.getView().findViewById(R.id.study_content);
            }
            // The feed counts as shown once its adapter holds the five posts of the first page.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == 5;
        });
        return rv[0];
    }

    @Test
    public void feedShowsAgainAfterHomeTab() throws Exception {
        feed();
        ViewGroup tabs = main.findViewById(R.id.main_navigation);
        tabs.getChildAt(0).performClick();
        // After a trip to the home tab, shown looks the list up again instead of reusing the old
        // view.
        tabs.getChildAt(2).performClick();
        assertTrue(texts(shown()).contains("期末作品展"));
    }

    static void loadMore(RecyclerView rv) {
        // The list scrolls to its last item and the main looper idles so that scroll is laid out.
        // Only then does the upward drag on the list's parent ask for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        pull((View) rv.getParent(), -600);
    }

    @Test
    public void postsShowAndVideoPostPlays() throws Exception {
        RecyclerView rv = feed();
        assertTrue(texts(rv).containsAll(Arrays.asList("星河美术工作室", "孩子们的第一幅静物素描", "发布时间：2020-06-01 10:20:00",
                "期末作品展", "发布时间：2020-06-03 15:00:00")));
        // The second post carries an image grid with three pictures, kept in a nested
        // RecyclerView.
        RecyclerView images = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.study_img_user_content_rv);
        assertTrue(images.getAdapter() instanceof StudyItemRvGridAdapter);
        assertEquals(3, images.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.study_viedeo_user_content_video).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        StudyVideoActivity video = Robolectric.buildActivity(StudyVideoActivity.class, intent).setup().get();
        // The VideoView is the first child of study_video. Its path must be the post's video on
        // the test server, and it must be playing.
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.study_video)).getChildAt(0);
        assertEquals(server.baseUrl() + "/media/video1.mp4", shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
    }

    @Test
    public void pagesLoadOnceAndStopAtLastPage() throws Exception {
        RecyclerView rv = feed();
        RecyclerView.Adapter<?> loaded = rv.getAdapter();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Five seconds of idle time keep the same adapter, so the first page is not fetched a
        // second time.
        assertSame(loaded, rv.getAdapter());

        loadMore(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        // The next page keeps the list's adapter, and with it the list's place.
        assertSame(loaded, rv.getAdapter());
        loadMore(rv);
        // The last page leaves the count at six and makes 没有更多了 the latest toast.
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, rv.getAdapter().getItemCount());
        assertTrue(texts(rv).contains("卡通绘画课堂实录"));

        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // A refresh from the top returns to five posts. The checks after it show that idling again
        // loads nothing, and that paging works again from page 2.
        pull((View) rv.getParent(), 600);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        loaded = rv.getAdapter();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertSame(loaded, rv.getAdapter());
        loadMore(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
    }

    @Test
    public void failedRequestReachesTheFeed() throws Exception {
        RecyclerView rv = feed();
        rv.scrollToPosition(0);
        // Port 1 on localhost refuses connections, so the refresh fails. The finally block
        // restores the test server's address for later tests.
        System.setProperty("api.base.url", "http://127.0.0.1:1");
        try {
            pull((View) rv.getParent(), 600);
            // The failure must show up as a log under the tag StudyItemFragment whose message
            // starts with the ConnectException.
            waitFor(() -> ShadowLog.getLogsForTag("StudyItemFragment").stream()
                    .anyMatch(l -> l.msg.startsWith("handleMessage: java.net.ConnectException")));
        } finally {
            System.setProperty("api.base.url", server.baseUrl());
        }
    }
}
