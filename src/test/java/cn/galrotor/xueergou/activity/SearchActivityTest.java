/*
 * Tests the search screen against the test server on a tall screen, so every result row is laid
 * out and can be counted by child views. The first test searches a city and loads pages until the
 * no-more toast. It then runs narrower searches, whose answers replace the rows, down to a term
 * with no match. The second test, on a short screen, scrolls the list while a new search's answer
 * has arrived but has not yet been handled on the main thread.
 */
package cn.galrotor.xueergou.activity;

import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static cn.galrotor.xueergou.fragments.HomeFragmentTest.loadMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h2000dp")
public class SearchActivityTest extends AppTest {
    @Test
    public void freshInstallSearchesLoadsMoreStopsAndSearchesAgain() throws Exception {
        // Clearing the stored coordinates stands for a fresh install with no location yet.
        Constant.userLatitude = null;
        Constant.usertLongitude = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.title_search_btn).performClick();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = s.findViewById(R.id.search_rcv_list);
        ((EditText) s.findViewById(R.id.main_search_et)).setText("肇庆市");
        s.findViewById(R.id.tv_search_but).performClick();
        // The first answer gives five rows; one load-more adds a sixth, so the following load
        // finds nothing.
        waitFor(() -> list.getChildCount() == 5);
        loadMore(s.findViewById(R.id.srl_search));
        waitFor(() -> list.getChildCount() == 6);
        assertEquals("星河美术工作室", texts(list).get(0));
        // The extra page still returned a row, so the no-more toast must not show yet.
        assertFalse(ShadowToast.showedToast("没有更多了"));
        loadMore(s.findViewById(R.id.srl_search));
        waitFor(() -> ShadowToast.showedToast("没有更多了"));

        ((EditText) s.findViewById(R.id.main_search_et)).setText("美术");
        s.findViewById(R.id.tv_search_but).performClick();
        waitFor(() -> list.getChildCount() == 2);
        // Index 3 is where the second row's name falls in the flattened texts of the list.
        assertEquals(Arrays.asList("星河美术工作室", "彩虹美术馆少儿部"), Arrays.asList(texts(list).get(0), texts(list).get(3)));
        ((EditText) s.findViewById(R.id.main_search_et)).setText("围棋");
        s.findViewById(R.id.tv_search_but).performClick();
        // A term with no match empties the list instead of keeping the old rows.
        waitFor(() -> list.getChildCount() == 0);
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void scrollingWhileANewSearchAnswersKeepsTheRowsItShows() throws Exception {
        ContentValues row = new ContentValues();
        row.put("userCity", "肇庆市");
        // The search runs with 肇庆市 stored as the user's city in the UserCity table.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("UserCity", null, row);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = s.findViewById(R.id.search_rcv_list);
        ((EditText) s.findViewById(R.id.main_search_et)).setText("肇庆市");
        s.findViewById(R.id.tv_search_but).performClick();
        waitFor(() -> list.getChildCount() > 0);
        ThreadPoolExecutor pool = NetworkRequestUtils.threadPoolExecutor;
        // The pool's completed-task count marks when the next request's answer is in, since the
        // main looper does not run while the test loops.
        long answered = pool.getCompletedTaskCount();
        ((EditText) s.findViewById(R.id.main_search_et)).setText("美术");
        s.findViewById(R.id.tv_search_but).performClick();
        // The answer is in before the main thread runs again; the rows shown can still be scrolled.
        while (pool.getCompletedTaskCount() == answered) {
            Thread.sleep(10);
        }
        // Scrolling 1000 px binds further rows of the old results before the queued answer swaps
        // in the two new rows.
        list.scrollBy(0, 1000);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
