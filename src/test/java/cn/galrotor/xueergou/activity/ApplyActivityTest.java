/*
 * Drives the sign-up screen in Robolectric against the loopback backend. A class bean, either
 * fetched from the deal info endpoint or parsed from inline JSON, goes in as the "classInfoBean"
 * extra. The tests check the order of field validation, package chip selection, order creation,
 * and how WeChat pay responses close screens. The first test depends on its call order: failing
 * submits, then a package click, then a submit that creates an unpaid order, then pay responses
 * fed to WXPayEntryActivity. Only a successful response finishes the sign-up activity that is
 * still open.
 */
package cn.galrotor.xueergou.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.wxapi.WXPayEntryActivity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ApplyActivityTest extends ShopAppTest {
    /** Sign-up as the class page's button starts it, with the class as its extra. */
    private static ApplyActivity open(BusinessClassInfoBean.DataBeanX.DataBean bean) {
        // This is the same extra key the class page puts on its sign-up intent, as
        // ClassRecommendActivtyTest checks. setup() runs the create, start and resume steps, so
        // the views are filled before the test reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtra("classInfoBean", bean);
        return Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
    }

    @Test
    public void signUpAsksForEachFieldCreatesOrderAndClosesOnlyWhenPaid() throws Exception {
        String token = login();
        ApplyActivity a = open(new Gson().fromJson(call("deal/info?shop_id=1", ""), BusinessClassInfoBean.class).getData().getData().get(0));
        int[] fields = {R.id.et_apply_student_name, R.id.et_apply_student_mobile, R.id.et_apply_student_age};
        String[] toasts = {"请输入学员姓名", "请输入联系电话", "请输入学员年龄"};
        String[] values = {"Tom", "13800000000", "6"};
        ((EditText) a.findViewById(fields[0])).setText("  ");
        // Each click stops at the first empty field. Filling that field after its toast moves the
        // next click on to the following field, so the toasts come in name, mobile, age order.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.tv_apply_but).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        // No order exists yet, because the third click was refused for the missing age before the
        // age was set.
        assertFalse(call("order/list", token).contains("Tom"));
        // The second package's chip chooses it: highlighted, the first greyed, its lines shown.
        TextView first = findText(a.findViewById(R.id.flow), "体验课4节"), second = findText(a.findViewById(R.id.flow), "学期课24节");
        second.performClick();
        assertEquals(a.getResources().getColor(R.color.mechanismNameTextColor), second.getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.viewBg), first.getCurrentTextColor());
        assertTrue(texts(a).containsAll(Arrays.asList("备注：含画材", "学期课24节-1680.00元", "￥1680.00")));
        a.findViewById(R.id.tv_apply_but).performClick();
        // The order is created, then paid for through the WeChat SDK (which finds no WeChat app here).
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        String order = call("order/list", token);
        // The order records the chosen second package and its price, and stays unpaid until a pay
        // response arrives.
        assertTrue(order.contains("\"name\":\"Tom\"") && order.contains("\"package_id\":\"2\"")
                && order.contains("\"fee\":\"1680.00\"") && order.contains("\"status\":\"unpaid\""));

        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.extData = "OrderPay";
        // A cancelled payment must leave the sign-up screen open.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(resp);
        // The always-true wait gives any queued callback a turn, so the isFinishing check is not
        // racing the cancel handling.
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The same response object is reused, now with ERR_OK, which is what finally closes the
        // sign-up screen.
        wx.onResp(resp);
        waitFor(a::isFinishing);
        // A recharge's answer closes the entry screen too.
        wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // With the "RechargePay" tag the entry activity finishes itself at once, so this is
        // checked without waiting.
        resp.extData = "RechargePay";
        wx.onResp(resp);
        assertTrue(wx.isFinishing());
    }

    @Test
    public void amountIsFirstPackagePriceInTwoDecimals() throws Exception {
        // Two packages are given, and the first has the price "99.5" with no second decimal.
        ApplyActivity a = open(new Gson().fromJson("{\"title\":\"t\",\"banner\":[\"\"],\"package\":[{\"package_name\":\"A\",\"price\":\"99.5\"},"
                + "{\"package_name\":\"B\",\"price\":\"12\"}]}",
                BusinessClassInfoBean.DataBeanX.DataBean.class));
        // The amount takes the first package's price and formats it with two decimals, so "99.5"
        // becomes "￥99.50". The chip's detail line keeps the raw text "A-99.5元".
        assertEquals("￥99.50", ((TextView) a.findViewById(R.id.tv_apply_moeny)).getText().toString());
        assertTrue(texts(a).containsAll(Arrays.asList("A-99.5元", "A", "B", "￥99.50")));
    }
}
