/*
 * Tests the second navigation tab, a list of live rooms in title_list. It checks the list's first
 * page, a pull refresh that swaps in a new adapter, a drag that keeps the rows, and paging to the
 * last page and back. It also checks that a tapped row opens LiveHomePageActivity. That room's
 * player is read through its private mLivePlayer field and checked for its stream address, its
 * reload after a lost stream, and stopping on close. liveList opens the tab and waits until the
 * adapter holds the expected number of rows, including a known merchant name.
 */
package cn.galrotor.xueergou.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.LiveHomePageActivity;
import cn.galrotor.xueergou.activity.MainActivity;
import cn.galrotor.xueergou.activity.SearchActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchAgencyFragmentTest extends AppTest {
    private static RecyclerView liveList(MainActivity main) throws Exception {
        return liveList(main, 4);
    }

    /**
     * Both the item count and a known name must hold before the list counts as loaded; the default
     * is the four seeded rooms.
     */
    private static RecyclerView liveList(MainActivity main, int rows) throws Exception {
        ((ViewGroup) main.findViewById(R.id.main_navigation)).getChildAt(1).performClick();
        RecyclerView rv = main.findViewById(R.id.title_list);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && texts(rv).contains("跃动舞蹈中心"));
        return rv;
    }

    @Test
    public void liveTabListsRoomsAndRefreshReplacesThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = liveList(main);
        assertEquals("星河美术工作室", texts(rv).get(0));
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // RecyclerView keeps its scroll listeners in the private list mScrollListeners, read by
        // reflection. Its size before a refresh is compared with its size after.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        int scrollListeners = ((List<?>) listeners.get(rv)).size();
        pull((View) rv.getParent(), 600);
        // Awaiting a new adapter, not merely four rows, proves the refresh answer was applied.
        waitFor(() -> rv.getAdapter() != before && rv.getAdapter().getItemCount() == 4);
        // A refresh adds no scroll listener, and scrolling while its answer is on the way binds no missing row.
        assertEquals(scrollListeners, ((List<?>) listeners.get(rv)).size());
        pull((View) rv.getParent(), 600);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The scroll falls while the second refresh is still pending; the wait after it only needs
        // the four rows to be back without a crash.
        rv.scrollBy(0, 3000);
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        main.findViewById(R.id.title_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void draggedListKeepsItsRows() throws Exception {
        RecyclerView rv = liveList(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A short upward drag on the list itself; after two seconds of idling the list must be at
        // rest with its rows still shown.
        pull(rv, -300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, rv.getScrollState());
        assertTrue(texts(rv).contains("珠江游泳俱乐部"));
    }

    @Test
    public void loadMoreShowsNextPageUntilTheLastAndRefreshStartsAgain() throws Exception {
        JsonArray lives = seed().getAsJsonArray("lives");
        // Rooms 5 and 6 are added as copies of the first room, each with its own shop_id. With the
        // four seeded rooms that makes six: the first page shows five, the next page one more, and
        // a third request only toasts.
        for (int id = 5; id <= 6; id++) {
            JsonObject room = lives.get(0).getAsJsonObject().deepCopy();
            room.addProperty("id", id);
            room.addProperty("shop_id", id);
            lives.add(room);
        }
        RecyclerView rv = liveList(Robolectric.buildActivity(MainActivity.class).setup().get(), 5);
        StudyItemFragmentTest.loadMore(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        StudyItemFragmentTest.loadMore(rv);
        waitFor(() -> ShadowToast.showedToast("没有更多了"));
        // Scrolling back to the top before the downward pull makes it a refresh, which brings the
        // list back to its first five rows.
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        pull((View) rv.getParent(), 600);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void rowOpensLiveRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = liveList(main);
        // The second row's room streams from /live/2.flv on the test server, as asserted once the
        // room is open.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<LiveHomePageActivity> c = Robolectric.buildActivity(LiveHomePageActivity.class, intent).setup();
        LiveHomePageActivity room = c.get();
        // The room's player is private, so it is read by reflection to check its address and
        // playing state.
        Field f = LiveHomePageActivity.class.getDeclaredField("mLivePlayer");
        f.setAccessible(true);
        TXLivePlayer player = (TXLivePlayer) f.get(room);
        assertEquals(server.baseUrl() + "/live/2.flv", player.getPlayUrl());
        assertTrue(player.isPlaying());

        assertTrue(texts(room).containsAll(Arrays.asList("聊天", "课程列表", "学习圈")));
        ViewPager pager = room.findViewById(R.id.live_page_content);
        findText(room.findViewById(R.id.live_page_indicator), "课程列表").performClick();
        assertEquals(1, pager.getCurrentItem());

        // A lost stream shows the reload panel; 重新加载 plays the same room again.
        View video = room.findViewById(R.id.txc_video_view), lost = room.findViewById(R.id.ll_disconnect);
        // The player's private listener is called directly with event -2301 once play has stopped.
        Field l = TXLivePlayer.class.getDeclaredField("listener");
        l.setAccessible(true);
        player.stopPlay(true);
        ((ITXLivePlayListener) l.get(player)).onPlayEvent(-2301, new Bundle());
        assertEquals(View.VISIBLE, lost.getVisibility());
        room.findViewById(R.id.reload_but).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, lost.getVisibility());
        assertTrue(player.isPlaying());
        assertEquals(server.baseUrl() + "/live/2.flv", player.getPlayUrl());

        room.findViewById(R.id.live_page_back).performClick();
        // The back button finishes the room, and destroying the activity stops playback.
        assertTrue(room.isFinishing());
        c.destroy();
        assertFalse(player.isPlaying());

        // Restored after the process was killed, the room list is empty again: the screen closes.
        Field rooms = LiveHomePageActivity.class.getDeclaredField("dataBean");
        rooms.setAccessible(true);
        // Passing null to set works because dataBean is a static field, shared by every
        // LiveHomePageActivity. Emptying it and starting with a saved-state Bundle makes the
        // screen finish at once.
        rooms.set(null, new ArrayList<>());
        assertTrue(Robolectric.buildActivity(LiveHomePageActivity.class, intent).setup(new Bundle()).get().isFinishing());
    }
}
