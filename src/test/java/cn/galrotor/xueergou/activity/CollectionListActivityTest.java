/*
 * Fills the favourites screen from the loopback backend and checks its three tabs, opening rows,
 * paging and refresh. Before each test a fresh user logs in and a city row is stored. Favourites
 * are posted over HTTP before the activity is built, because the screen loads its lists during
 * setup. The All tab lists merchants before classes, the second tab lists only classes and the
 * third only merchants. Dragging a tab's refresh layout down reloads it, and dragging it up loads
 * the next page.
 */
package cn.galrotor.xueergou.activity;

import android.content.ContentValues;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.SignUpOrderVpAdapter;
import cn.galrotor.xueergou.fragments.CollectionListFragment;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tall screen lets every row of a page be laid out at once. getChildCount counts only laid-out
 * rows, which the assertions rely on.
 */
@Config(qualifiers = "h1500dp")
public class CollectionListActivityTest extends AppTest {
    private CollectionListActivity activity;

    @Before
    public void userInCity() throws Exception {
        LoginActivityTest.logIn();
        ContentValues city = new ContentValues();
        city.put("userCity", "肇庆市");
        city.put("userLatitude", "23.05");
        city.put("usertLongitude", "112.46");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("UserCity", null, city);
    }

    private static void favourite(String kind, int id) {
        // The id goes under kind + "_id" to that kind's favorite endpoint. "shop" and "deal" are
        // the kinds used here.
        NetworkRequestUtils.post(LoginActivityTest.API + kind + "/favorite", Collections.singletonMap(kind + "_id", "" + id));
    }

    private View tab(int i) {
        ViewPager pager = activity.findViewById(R.id.collectionlist_content);
        // The test relies on getItem returning the fragment currently shown, whose view holds the
        // rows. Switching without animation makes that page current at once.
        pager.setCurrentItem(i, false);
        return ((SignUpOrderVpAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static RecyclerView rows(View tab) {
        return tab.findViewById(R.id.signuporder_vp_item_rv);
    }

    private static void drag(View tab, int dy) {
        // A positive dy pulls down to refresh, and a negative dy pushes up to load more.
        pull(tab.findViewById(R.id.collectionlist_refresh), dy);
    }

    private String opened(View row) {
        row.performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void favouritesInTheirTabsOpenTheirPages() throws Exception {
        activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        View empty = tab(0);
        // With no favourites yet, the All tab shows the empty-state text.
        waitFor(() -> texts(empty).contains("暂无数据"));

        favourite("shop", 1);
        favourite("deal", 4);
        // A new activity is built so that the favourites just added are loaded.
        activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        View all = tab(0);
        waitFor(() -> rows(all).getChildCount() == 2);
        List<String> shop = texts(rows(all).getChildAt(0));
        List<String> deal = texts(rows(all).getChildAt(1));
        assertEquals("星河美术工作室", shop.get(0));
        assertTrue(shop.get(1).endsWith("人关注"));
        assertEquals("钢琴一对一", deal.get(0));
        // In a class row the fourth text is the follower label.
        assertTrue(deal.get(3).startsWith("关注 "));
        assertEquals(MechanisRecommendActivity.class.getName(), opened(rows(all).getChildAt(0)));
        assertEquals(ClassRecommendActivty.class.getName(), opened(rows(all).getChildAt(1)));

        View classes = tab(1);
        waitFor(() -> texts(classes).contains("钢琴一对一"));
        assertFalse(texts(classes).contains("星河美术工作室"));
        View shops = tab(2);
        waitFor(() -> texts(shops).contains("星河美术工作室"));
        assertFalse(texts(shops).contains("钢琴一对一"));

        // The third merchant appears only after a pull-down refresh; until then the tab still
        // holds two rows.
        favourite("shop", 2);
        View back = tab(0);
        waitFor(() -> rows(back).getChildCount() == 2);
        drag(back, 2000);
        waitFor(() -> rows(back).getChildCount() == 3);
        assertTrue(texts(back).contains("七弦音乐学堂"));
    }

    @Test
    public void merchantPagesStopAfterTheLast() throws Exception {
        for (int id = 1; id <= 6; id++) {
            favourite("shop", id);
        }
        activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        View all = tab(0);
        // Six favourited merchants give five rows on the first page, so the page size here is
        // five.
        waitFor(() -> rows(all).getChildCount() == 5);
        RecyclerView.Adapter<?> first = rows(all).getAdapter();
        drag(all, -2000);
        waitFor(() -> rows(all).getChildCount() == 6);
        // Loading more appends to the same adapter instead of replacing it.
        assertSame(first, rows(all).getAdapter());
        drag(all, -2000);
        // Asking past the sixth merchant brings the "no more" toast.
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        drag(all, 2000);
        // A refresh goes back to the first page of five.
        waitFor(() -> rows(all).getChildCount() == 5);
    }

    @Test
    public void allTabKeepsItsClassesWhenTheMerchantListFails() throws Exception {
        favourite("deal", 4);
        activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        View all = tab(0);
        waitFor(() -> texts(all).contains("钢琴一对一"));
        ViewPager pager = activity.findViewById(R.id.collectionlist_content);
        ((CollectionListFragment) ((SignUpOrderVpAdapter) pager.getAdapter()).getItem(0)).uiBusinessCollectionListFail("请求数据未找到");
        settle();
        assertTrue(texts(all).contains("钢琴一对一"));
    }

    @Test
    public void allTabPagesToTheLongerListsEnd() throws Exception {
        favourite("shop", 1);
        for (int id = 1; id <= 6; id++) {
            favourite("deal", id);
        }
        activity = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        View all = tab(0);
        // One merchant and six classes give six items on the first page: the merchant plus five
        // classes. One more load reaches seven, so paging runs until the longer list ends.
        waitFor(() -> rows(all).getAdapter() != null && rows(all).getAdapter().getItemCount() == 6);
        drag(all, -2000);
        waitFor(() -> rows(all).getAdapter().getItemCount() == 7);
    }
}
