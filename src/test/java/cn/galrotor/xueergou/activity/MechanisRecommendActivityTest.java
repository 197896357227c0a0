/*
 * Drives the merchant page end to end through Robolectric against the test server. The first test
 * toggles the favourite from the page and again from the favourites list, and after each tap it
 * checks both the button label and the server's favourite list. The second follows the info screen
 * to its navigation button, first without the map app and then with it. The third pulls the class
 * list past its end and back to refresh. Each test reaches the merchant through ShopAppTest's
 * helpers, which open the home list and tap the named row, and it waits for server answers before
 * asserting.
 */
package cn.galrotor.xueergou.activity;

import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends ShopAppTest for its login, openMerchant, row and call helpers and for its tall-screen
 * config, so every class row is laid out.
 */
public class MechanisRecommendActivityTest extends ShopAppTest {
    @Test
    public void merchantPageShowsClassesFeedAndTogglesFavourite() throws Exception {
        // The token of the fresh user is kept so the server's favourite list can be queried
        // directly, bypassing the app.
        String token = login();
        ActivityController<MechanisRecommendActivity> c = openMerchant("星河美术工作室");
        MechanisRecommendActivity a = c.get();
        // Waiting on the last class row makes sure the class list has answered before its rows are
        // counted.
        waitFor(() -> texts(a).contains("国画花鸟启蒙"));
        List<String> shown = texts(a);
        assertTrue(shown.containsAll(Arrays.asList("星河美术工作室", "收藏", "少儿创意素描班", "水彩风景进阶班")));
        // Exactly one copy of the first class row guards against the list being filled twice.
        assertEquals(1, Collections.frequency(shown, "少儿创意素描班"));
        findText(a.getWindow().getDecorView(), "学习圈").performClick();
        waitFor(() -> texts(a).contains("期末作品展"));
        // The 学习圈 feed shows only this merchant's posts; a post of another merchant must not
        // appear.
        assertFalse(texts(a).contains("钢琴考级喜报"));

        a.findViewById(R.id.mechanis_recommend_collection_btn).performClick();
        // The label changes only after the server answers, hence the wait before the toast is
        // checked.
        waitFor(() -> texts(a).contains("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(call("shop/favorite/list", token).contains("星河美术工作室"));
        // Destroying the page and opening a new one proves the collected state is not just held by
        // the old activity.
        c.destroy();
        assertTrue(texts(openMerchant("星河美术工作室").get()).contains("已收藏"));

        // From its favourite row the merchant starts as collected, and a tap cancels.
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        waitFor(() -> texts(list).contains("星河美术工作室"));
        row(list.getWindow().getDecorView(), "星河美术工作室").performClick();
        // The page is built from the intent the favourite row started, so it must show the
        // collected state when launched that way too.
        MechanisRecommendActivity b = Robolectric.buildActivity(MechanisRecommendActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(texts(b).contains("已收藏"));
        b.findViewById(R.id.mechanis_recommend_collection_btn).performClick();
        // List contains matches whole strings, so this waits for the label to read exactly 收藏
        // rather than 已收藏.
        waitFor(() -> texts(b).contains("收藏"));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(call("shop/favorite/list", token).contains("星河美术工作室"));
    }

    @Test
    public void infoShowsShopAndNavigatesByAmapOrItsMarketPage() throws Exception {
        MechanisRecommendActivity m = openMerchant("七弦音乐学堂").get();
        // The info button starts MechanisInfoActivity, which the test builds from that started
        // intent.
        m.findViewById(R.id.mechanis_recommend_info_btn).performClick();
        MechanisInfoActivity a = Robolectric.buildActivity(MechanisInfoActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        // Shop info arrives from the server after setup, so the test waits on the phone line.
        waitFor(() -> texts(a).contains("联系电话：0758-2201002"));
        assertTrue(texts(a).containsAll(Arrays.asList("七弦音乐学堂", "肇庆市端州区星湖大道6号", "营业时间：10:00-20:00")));

        View navigate = a.findViewById(R.id.activity_mechainis_info_navigation_btn);
        navigate.performClick();
        // With no map app installed the tap toasts and opens the store page of the map app's
        // package instead.
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(a).getNextStartedActivity().getDataString());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a PackageInfo with that package name in the shadow package manager is enough
        // for the next tap to take the route branch.
        shadowOf(a.getPackageManager()).installPackage(amap);
        navigate.performClick();
        // The route URI carries the shop's coordinates and name as the destination.
        assertEquals("amapuri://route/plan/?dlat=23.0631&dlon=112.4498&dname=七弦音乐学堂",
                shadowOf(a).getNextStartedActivity().getDataString());
        // A shop the server doesn't know has no info to navigate to: the tap does nothing.
        MechanisInfoActivity.startThis(m, 99);
        MechanisInfoActivity none = Robolectric.buildActivity(MechanisInfoActivity.class,
                shadowOf(m).getNextStartedActivity()).setup().get();
        none.findViewById(R.id.activity_mechainis_info_navigation_btn).performClick();
        // Null means no intent at all was started by the tap.
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void classListStopsPastLastPageAndRefreshReplacesRows() throws Exception {
        MechanisRecommendActivity a = openMerchant("星河美术工作室").get();
        waitFor(() -> texts(a).contains("国画花鸟启蒙"));
        View layout = a.findViewById(R.id.refreshLayout);
        // Clears earlier toasts so the wait below can only match the toast of this pull.
        ShadowToast.reset();
        // A negative pull drags up to load more; the list already holds every class, so the answer
        // ends in the no-more toast.
        pull(layout, -600);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // A positive pull drags down to refresh, and its header text shows at once.
        pull(layout, 600);
        assertTrue(texts(a).contains("正在刷新..."));
        // A one-element array is a counter the lambda can change; the old rows already contain the
        // awaited text, so requiring over 60 polls keeps the wait from passing at once.
        int[] steps = {0};
        waitFor(() -> ++steps[0] > 60 && texts(a).contains("国画花鸟启蒙"));
        // Refresh replaces rather than appends: the first class still appears once and the adapter
        // holds three rows.
        assertEquals(1, Collections.frequency(texts(a), "少儿创意素描班"));
        RecyclerView rv = a.findViewById(R.id.fragment_mechanis_class_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The last row is taller; its holder bound again to another row gets the row's own height.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 2);
        rv.getAdapter().bindViewHolder(holder, 0);
        // Rebinding the same holder to position 0 must reset its height to WRAP_CONTENT, so a
        // recycled holder does not keep the last row's height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, holder.itemView.getLayoutParams().height);
    }
}
