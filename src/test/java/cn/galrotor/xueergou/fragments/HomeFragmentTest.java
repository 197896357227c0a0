/*
 * Robolectric tests that drive MainActivity's home screen. They cover the city read from the
 * UserCity table, the category tabs and their popup, and the screens opened by taps. They also
 * cover the recommend page's location-based merchant list with its paging and refresh, a banner,
 * the video strip, and closing the screen while requests are still pending. The helpers find
 * fragments by class and by their "index" argument, take the next started activity, and pull lists
 * up or down. Each test waits on conditions over visible text or child counts, because the lists
 * fill from network answers. page and bannerOpensItsWebPage are also called from the other
 * fragment test classes.
 */
package cn.galrotor.xueergou.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.BannerWebViewActivity;
import cn.galrotor.xueergou.activity.MainActivity;
import cn.galrotor.xueergou.activity.SearchActivity;
import cn.galrotor.xueergou.activity.SwitchCityActivity;
import cn.galrotor.xueergou.activity.VideoListActivity;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A very tall screen lets every row of a page lay out as a child view, so the getChildCount values
 * asserted below count rows. One test overrides this with a short screen so its list can scroll.
 */
@Config(qualifiers = "h2000dp")
public class HomeFragmentTest extends AppTest {
    /** Pulls up for the next page once no load is running. */
    public static void loadMore(View v) throws Exception {
        waitFor(() -> !texts(v).contains("正在加载..."));
        // A negative distance drags upward, the direction that asks for the next page; the
        // refreshes below use a positive distance.
        pull(v, -800);
    }

    /** The 美术 tab's page, as a tap on its title shows it. */
    private static View artTab(MainActivity a) throws Exception {
        // The tab strip fills its titles after the categories arrive, so the click waits for the
        // 美术 title to exist.
        waitFor(() -> findText(a.findViewById(R.id.home_tab), "美术") != null);
        findText(a.findViewById(R.id.home_tab), "美术").performClick();
        // HomeOtherFragment backs several tabs. Its "index" argument tells them apart: 1 is 美术
        // here, and 5 is 体育 in a later test.
        waitFor(() -> page(a, HomeOtherFragment.class, 1) != null);
        return page(a, HomeOtherFragment.class, 1).getView();
    }

    /**
     * Returns the first top-level fragment of class c whose "index" argument equals index. A
     * fragment with no arguments matches any index, so for such pages the index does not filter.
     * It returns null while no match is attached, which the waitFor conditions rely on. Child
     * fragments are not searched.
     */
    static <T extends Fragment> T page(MainActivity a, Class<T> c, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && (f.getArguments() == null || f.getArguments().getInt("index") == index)) {
                return c.cast(f);
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls report each start
     * once. The result is null when nothing was started.
     */
    static String started(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps both pages of a banner: only the second, a web page, opens a screen, the web view of its address. */
    static void bannerOpensItsWebPage(MainActivity a, ViewGroup banner) throws Exception {
        waitFor(() -> banner.getChildCount() == 2);
        banner.getChildAt(0).performClick();
        banner.getChildAt(1).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/", web.getStringExtra("positionUrl"));
        // A start caused by the first page's tap would have been the intent read above and failed
        // the class check. A second start would show up here, so this proves only the web page
        // opened a screen.
        assertNull(started(a));
    }

    @Test
    public void homeShowsStoredCityTabsPopupAndOpensScreens() throws Exception {
        // Storing 广州市 as row 1 before the activity is built makes the home screen use that city.
        ContentValues row = new ContentValues();
        row.put("_id", 1);
        row.put("userCity", "广州市");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("UserCity", null, row);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(a).contains("羊城钢琴艺术中心"));
        TextView city = a.findViewById(R.id.main_popupwindow_tv);
        assertEquals("广州市", city.getText().toString());
        // 星河美术工作室 is a merchant the 美术 tab lists in another test; it must not reach this city's
        // recommend list.
        assertFalse(texts(page(a, HomeRecommendFragment.class, 0).getView()).contains("星河美术工作室"));
        ViewPager pager = a.findViewById(R.id.home_content);
        findText(a.findViewById(R.id.home_tab), "音乐").performClick();
        // Tab titles map to pager positions: 音乐 is item 2 and, through the popup, 书法 is item 6.
        assertEquals(2, pager.getCurrentItem());
        a.findViewById(R.id.home_list_btn).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> findText(pop.getContentView(), "书法") != null);
        ((View) findText(pop.getContentView(), "书法").getParent()).performClick();
        // The tap goes to the row holding the 书法 label, not to the label itself.
        assertEquals(6, pager.getCurrentItem());
        city.performClick();
        assertEquals(SwitchCityActivity.class.getName(), started(a));
        a.findViewById(R.id.home_search_btn).performClick();
        assertEquals(SearchActivity.class.getName(), started(a));
    }

    @Test
    public void freshInstallStoresLocationAndRecommendShowsNearestPagesBannerVideos() throws Exception {
        // Both coordinates are cleared so that the GPS location set below is the one read at
        // startup.
        Constant.userLatitude = null;
        Constant.usertLongitude = null;
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.0258);
        here.setLongitude(112.4581);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The longitude read from the last known location is kept in Constant, and the resolved
        // city and latitude are written to row 1 of UserCity.
        assertEquals(112.4581, Constant.usertLongitude, 0);
        Cursor c = DBHelper.getInstance(a).getReadableDatabase().rawQuery("select userCity, userLatitude from UserCity where _id=1", null);
        assertTrue(c.moveToFirst());
        assertEquals("肇庆市", c.getString(0));
        assertEquals(23.0258, c.getDouble(1), 0);

        waitFor(() -> page(a, HomeRecommendFragment.class, 0) != null);
        View v = page(a, HomeRecommendFragment.class, 0).getView();
        RecyclerView list = v.findViewById(R.id.recommend_mechanism_list);
        // The first page shows five merchants. The backend sorts matches by distance, so the first
        // row is the nearest one.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("墨香书法院", "0人关注", "0.0"), texts(list).subList(0, 3));
        // The second page adds one row, making six, and shows no end toast. A third request only
        // toasts 没有更多了 and leaves the six rows.
        loadMore(v.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getChildCount() == 6);
        assertFalse(ShadowToast.showedToast("没有更多了"));
        loadMore(v.findViewById(R.id.refreshLayout));
        waitFor(() -> ShadowToast.showedToast("没有更多了"));
        assertEquals(6, list.getChildCount());
        // A refresh shows page 1 again, though it has fewer rows than are shown.
        pull(v.findViewById(R.id.refreshLayout), 800);
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("墨香书法院", texts(list).get(0));

        // The banner is the first child of home_banner, and its pages are the children the helper
        // taps.
        bannerOpensItsWebPage(a, (ViewGroup) ((ViewGroup) v.findViewById(R.id.home_banner)).getChildAt(0));

        RecyclerView videos = v.findViewById(R.id.home_auto_paly_video);
        waitFor(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), play.getComponent().getClassName());
        // The tapped video opens VideoListActivity with the whole strip, three items, in
        // "video_bean".
        assertEquals(3, ((List<?>) play.getSerializableExtra("video_bean")).size());
    }

    @Test
    public void categoryTabRefreshesItsMerchantsStopsPagingAndToastsWhenEmpty() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = artTab(a);
        RecyclerView list = v.findViewById(R.id.home_tab_content);
        waitFor(() -> list.getChildCount() == 2);
        pull(v.findViewById(R.id.refreshLayout), 800);
        // The refresh counts as done once 刷新完成 shows and the same two merchants are back.
        waitFor(() -> texts(v).contains("刷新完成") && list.getChildCount() == 2);
        assertTrue(texts(list).containsAll(Arrays.asList("星河美术工作室", "彩虹美术馆少儿部")));
        loadMore(v.findViewById(R.id.refreshLayout));
        waitFor(() -> ShadowToast.showedToast("没有更多了"));

        findText(a.findViewById(R.id.home_tab), "体育").performClick();
        waitFor(() -> page(a, HomeOtherFragment.class, 5) != null);
        pull(page(a, HomeOtherFragment.class, 5).getView().findViewById(R.id.refreshLayout), 800);
        // The 体育 tab's refresh finds no merchants and toasts 该分类下暂无数据 instead.
        waitFor(() -> ShadowToast.showedToast("该分类下暂无数据"));
    }

    @Test
    @Config(qualifiers = "h600dp")
    public void categoryTabShowsItsFirstPageKeepsItsPlaceAndEmptiesOnRefresh() throws Exception {
        // Five copies of the first shop, with ids 20 to 24, join the tab's two merchants to make
        // the seven rows awaited after the next page.
        JsonArray shops = seed().getAsJsonArray("shops");
        for (int i = 0; i < 5; i++) {
            JsonObject copy = shops.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 20 + i);
            shops.add(copy);
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View v = artTab(a);
        RecyclerView list = v.findViewById(R.id.home_tab_content);
        // The tab shows its first page unasked; the next page keeps the place scrolled to.
        waitFor(() -> list.getChildCount() > 0);
        // At the end of the list when the pull starts: the rows can still change height after they show.
        waitFor(() -> {
            list.scrollBy(0, 5000);
            return !list.canScrollVertically(1);
        });
        pull(v.findViewById(R.id.refreshLayout), -800);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // A first visible position above 0 shows the next page did not send the list back to its
        // top.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);

        // A refresh that finds no merchants any more shows none.
        seed().add("shops", new JsonArray());
        // The list goes back to its top so the downward pull starts a refresh rather than a
        // scroll.
        list.scrollBy(0, -5000);
        pull(v.findViewById(R.id.refreshLayout), 800);
        waitFor(() -> ShadowToast.showedToast("该分类下暂无数据"));
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    public void leavingBeforeTheAnswersCrashesNothing() throws Exception {
        // The answers are slow: they come after the screen has gone.
        CountDownLatch slow = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            // Five tasks wait on the latch for up to 20 seconds in NetworkRequestUtils' executor,
            // ahead of any request the screen makes.
            NetworkRequestUtils.threadPoolExecutor.submit(() -> slow.await(20, TimeUnit.SECONDS));
        }
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Releasing the latch only after destroy lets the delayed answers arrive for a screen that
        // is gone; the test passes when settling throws nothing.
        slow.countDown();
        settle();
        // The second round closes the screen only after the recommend page is attached, so its own
        // callbacks see the teardown too.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> page(c.get(), HomeRecommendFragment.class, 0) != null);
        c.pause().stop().destroy();
        settle();
    }
}
