/*
 * Tests the sign-up order list against the test server on a tall screen. Orders are created over
 * HTTP for the user that LoginActivityTest logs in. The first test follows an order row into its
 * details screen, rebuilt from the intent alone, and from there on to contact and merchant info.
 * The second checks that the all tab shows every order while each other tab shows only the orders
 * with its status.
 */
package cn.galrotor.xueergou.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import backend.BackendServer;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.SignUpOrderVpAdapter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1500dp")
public class SignUpOrderListActivityTest extends AppTest {

    /** Creates an order over HTTP for the logged-in user; the server makes only unpaid ones, so other statuses are set in its list. */
    @SuppressWarnings("unchecked")
    private static void order(int shop, int deal, int pack, String status) throws Exception {
        // All form values go as strings; the shop, deal and package ids pick the course the row
        // later shows.
        Map<String, String> m = new HashMap<>();
        m.put("shop_id", "" + shop);
        m.put("deal_id", "" + deal);
        m.put("package_id", "" + pack);
        m.put("name", "小明");
        m.put("mobile", "13800000000");
        m.put("age", "8");
        // The id of the new order is read from the data object of the answer so it can be found in
        // the server's list.
        int id = new JSONObject(NetworkRequestUtils.post(LoginActivityTest.API + "order/create", m)).getJSONObject("data").getInt("id");
        // Reflection reaches the server's private orders list; changing the JsonObject in place
        // changes what the server returns on the next request.
        Field f = BackendServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        for (JsonObject o : (List<JsonObject>) f.get(server)) {
            // If no order matches the id, the status stays as the server created it.
            if (o.get("id").getAsInt() == id) {
                o.addProperty("status", status);
            }
        }
    }

    /**
     * Switches to tab i without animation, then takes the RecyclerView from that tab's fragment
     * through the pager adapter.
     */
    private static RecyclerView page(SignUpOrderListActivity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.signuplist_content);
        pager.setCurrentItem(i, false);
        return ((SignUpOrderVpAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.signuporder_vp_item_rv);
    }

    @Test
    public void orderRowOpensDetailsWithContacts() throws Exception {
        LoginActivityTest.logIn();
        order(3, 5, 7, "unpaid");
        SignUpOrderListActivity activity = Robolectric.buildActivity(SignUpOrderListActivity.class).setup().get();
        // The four tab titles are all, unpaid, learning and refund.
        assertTrue(texts(activity).containsAll(Arrays.asList("全部", "未付款", "学习中", "退款")));
        RecyclerView all = page(activity, 0);
        waitFor(() -> texts(all).contains("学期课30节"));
        // The row texts, in order, are package name, course name, status label and price.
        assertEquals(Arrays.asList("学期课30节", "少儿中国舞", "未付款", "￥ 1500.00"), texts(all));

        all.getChildAt(0).performClick();
        // Kept so the details screen can be built from exactly what the row started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Restored by the system after the process was killed: only the intent is left.
        Field order = OrderDetailsActivity.class.getDeclaredField("dataBean");
        order.setAccessible(true);
        // Nulling the static dataBean drops any order held from the list, so the details must come
        // from the intent.
        order.set(null, null);
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // The details show the price without the space that the list row uses.
        assertTrue(texts(details).containsAll(Arrays.asList("学期课30节", "少儿中国舞", "￥1500.00", "小明", "13800000000")));
        details.findViewById(R.id.contact_mechain_service).performClick();
        assertEquals(ContactMechanisActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // 机构信息 shows the order's merchant.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into UserCity (userCity, userLatitude, usertLongitude) values (?, ?, ?)", new Object[]{"肇庆市", "23.05", "112.46"});
        details.findViewById(R.id.contact_mechain_info).performClick();
        MechanisInfoActivity info = Robolectric.buildActivity(MechanisInfoActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The merchant info loads after setup, so the test waits on its phone line.
        waitFor(() -> texts(info).contains("联系电话：0758-2201003"));
        assertTrue(texts(info).contains("跃动舞蹈中心"));
    }

    @Test
    public void tabsSplitOrdersByStatus() throws Exception {
        LoginActivityTest.logIn();
        // One order per status; the closed one belongs to no tab but the all tab.
        order(1, 1, 1, "unpaid");
        order(1, 2, 3, "paid");
        order(2, 4, 5, "apply_refund");
        order(3, 5, 7, "closed");
        SignUpOrderListActivity activity = Robolectric.buildActivity(SignUpOrderListActivity.class).setup().get();
        RecyclerView all = page(activity, 0);
        waitFor(() -> all.getChildCount() == 4);
        // paid shows as 学习中 and apply_refund as 退款中.
        assertTrue(texts(all).containsAll(Arrays.asList("未付款", "学习中", "退款中", "学期课30节")));
        // The expected package name and status for tabs 1 to 3; the status is the third text of
        // the row.
        String[][] tabs = {{"体验课4节", "未付款"}, {"季度课12节", "学习中"}, {"单节课", "退款中"}};
        for (int i = 0; i < 3; i++) {
            RecyclerView tab = page(activity, i + 1);
            String[] row = tabs[i];
            // Each tab must hold only its one matching order.
            waitFor(() -> tab.getChildCount() == 1);
            assertEquals(row[0], texts(tab).get(0));
            assertEquals(row[1], texts(tab).get(2));
        }
    }
}
