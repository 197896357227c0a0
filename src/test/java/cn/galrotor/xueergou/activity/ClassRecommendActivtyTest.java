/*
 * Opens the class detail page the way a user reaches it: by tapping a row on a merchant page or in
 * the favourites list, then replaying the intent that tap started. The tests check what the page
 * shows and where its buttons lead. When logged out, the service button goes to login with a
 * toast; when logged in, it opens a customer-service chat rather than an earlier merchant chat.
 * The favourite button follows the server's answer and the class's stored state. A class opened
 * from favourites carries its favourited package into sign-up.
 */
package cn.galrotor.xueergou.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.sqlite.DBHelper;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassRecommendActivtyTest extends ShopAppTest {
    /**
     * The detail activity is built from the exact intent the row click started, so its extras are
     * the ones production code passes.
     */
    private static ActivityController<ClassRecommendActivty> openFrom(Activity from, View row) {
        row.performClick();
        return Robolectric.buildActivity(ClassRecommendActivty.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports only what was
     * started since the previous check.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void classRowPastItsPackagesOpensPageWithViewerChatAndSignUp() throws Exception {
        MechanisRecommendActivity m = openMerchant("星河美术工作室").get();
        waitFor(() -> texts(m).contains("国画花鸟启蒙"));
        // The third row; its class has one package.
        View row = row(m.findViewById(R.id.fragment_mechanis_class_rv), "国画花鸟启蒙");
        ClassRecommendActivty a = openFrom(m, row).get();
        // Whatever follow reads from the tapped row must appear on the detail page too. With no
        // favourite yet, the button reads 收藏.
        assertTrue(texts(a).containsAll(Arrays.asList("国画花鸟启蒙", "￥520.00", follow(row), "收藏")));
        a.findViewById(R.id.activity_classrecommen_iv).performClick();
        assertEquals(ImageShowActivity.class.getName(), next(a));
        a.findViewById(R.id.activity_classrecommen_service_btn).performClick();
        // When logged out, the service button starts LoginActivity instead of a chat, with the
        // toast below.
        assertEquals(LoginActivity.class.getName(), next(a));
        assertEquals("检测到您未登录，为了更好的体验本应用，请先登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.activity_classrecommend_signup_btn_bg).performClick();
        Intent apply = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        // The sign-up intent carries the whole class bean as a Serializable extra under
        // "classInfoBean".
        assertEquals("国画花鸟启蒙", ((BusinessClassInfoBean.DataBeanX.DataBean) apply.getSerializableExtra("classInfoBean")).getTitle());
    }

    @Test
    public void serviceOfLoggedInAccountOpensItsCustomerServiceChat() throws Exception {
        login();
        MechanisRecommendActivity m = openMerchant("星河美术工作室").get();
        // A merchant's chat, opened and closed before, is not what 客服 opens.
        ContactMechanisActivity.startThis(m, JMessageClient.singleConversation(new UserInfo("shop1", "星河美术工作室", null)));
        Robolectric.buildActivity(ContactMechanisActivity.class, shadowOf(m).getNextStartedActivity()).setup().destroy();
        waitFor(() -> texts(m).contains("国画花鸟启蒙"));
        ClassRecommendActivty a = openFrom(m, row(m.findViewById(R.id.fragment_mechanis_class_rv), "国画花鸟启蒙")).get();
        a.findViewById(R.id.activity_classrecommen_service_btn).performClick();
        ContactMechanisActivity chat = Robolectric.buildActivity(ContactMechanisActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.activity_contactmechanis_message_input_et)).setText("怎么退款？");
        chat.findViewById(R.id.message_send_out_but).performClick();
        waitFor(() -> texts(chat).contains("怎么退款？"));
        // The conversation list must now lead with one whose target nickname is 客服, holding the
        // typed text as its first message.
        Conversation service = JMessageClient.getConversationList().get(0);
        assertEquals("客服", ((UserInfo) service.getTargetInfo()).getNickname());
        assertEquals("怎么退款？", service.getAllMessage().get(0).getText());
    }

    @Test
    public void favouriteToggleFollowsServerAnswerAndClassState() throws Exception {
        ActivityController<MechanisRecommendActivity> mc = openMerchant("星河美术工作室");
        View rv = mc.get().findViewById(R.id.fragment_mechanis_class_rv);
        waitFor(() -> texts(rv).contains("少儿创意素描班"));
        ActivityController<ClassRecommendActivty> cc = openFrom(mc.get(), row(rv, "少儿创意素描班"));
        ClassRecommendActivty a = cc.get();
        View button = a.findViewById(R.id.activity_classrecommen_collection_btn);
        // Logged out: the server refuses and the page stays uncollected.
        button.performClick();
        // The logged-out refusal shows up only in the activity's log, so the test waits on the log
        // tag rather than a toast.
        waitFor(() -> ShadowLog.getLogsForTag("ClassRecommendActivty").stream().anyMatch(l -> l.msg.contains("请先登录")));
        // The always-true wait lets any handling queued after the log run. Both checks are needed
        // because texts compares whole strings, and the label must be exactly 收藏.
        waitFor(() -> true);
        assertTrue(texts(a).contains("收藏"));
        assertFalse(texts(a).contains("已收藏"));

        String token = login();
        button.performClick();
        waitFor(() -> texts(a).contains("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The server records deal 1 with its first package, 1.
        assertTrue(call("deal/favorite/list", token).contains("\"deal_id\":1,\"package_id\":1"));
        cc.destroy();

        // Back on the merchant page its classes reload: the class now opens collected and a tap cancels.
        mc.pause().resume();
        int[] steps = {0};
        // The counter forces more than 60 polls before accepting. The old rows already contain the
        // class name and would otherwise satisfy the wait at once.
        waitFor(() -> ++steps[0] > 60 && texts(rv).contains("少儿创意素描班"));
        ClassRecommendActivty b = openFrom(mc.get(), row(rv, "少儿创意素描班")).get();
        assertTrue(texts(b).contains("已收藏"));
        b.findViewById(R.id.activity_classrecommen_collection_btn).performClick();
        // This waits until the label is exactly 收藏 again, not 已收藏.
        waitFor(() -> texts(b).contains("收藏"));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(call("deal/favorite/list", token).contains("少儿创意素描班"));
    }

    @Test
    public void classOpenedFromFavouriteShowsItsPackageAndActsOnIt() throws Exception {
        String token = login();
        // The second row, past its class's one package.
        call("deal/favorite?deal_id=1", token);
        call("deal/favorite?deal_id=4&package_id=6", token);
        // A city row is written straight into the app's SQLite table before the favourites list
        // opens, as CollectionListActivityTest also does.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into UserCity (userCity) values (?)", new Object[]{"肇庆市"});
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class).setup().get();
        waitFor(() -> texts(list).contains("钢琴一对一"));
        View row = row(list.getWindow().getDecorView(), "钢琴一对一");
        ClassRecommendActivty a = openFrom(list, row).get();
        assertTrue(texts(a).containsAll(Arrays.asList("钢琴一对一", "￥3200.00", follow(row), "已收藏")));
        a.findViewById(R.id.activity_classrecommend_signup_btn_bg).performClick();
        BusinessClassInfoBean.DataBeanX.DataBean bean = (BusinessClassInfoBean.DataBeanX.DataBean)
                shadowOf(a).getNextStartedActivity().getSerializableExtra("classInfoBean");
        // The sign-up bean's first package is the favourited package 6, not the class's own first
        // package.
        assertEquals(6, bean.getPackageX().get(0).getId());
        a.findViewById(R.id.activity_classrecommen_collection_btn).performClick();
        waitFor(() -> texts(a).contains("收藏"));
        assertFalse(call("deal/favorite/list", token).contains("钢琴一对一"));
    }
}
