/*
 * Checks the message list and the chat screen together with the IM client. A conversation opened
 * with no messages and a text received before the list loads both show as rows beside the
 * customer-service row. Tapping a row opens its chat, and sending clears the input and stores an
 * outgoing message. Texts received on another thread must reach only their own chat, and after the
 * list is paused and resumed they appear in the list.
 */
package cn.galrotor.xueergou.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.galrotor.xueergou.AppTest;
import cn.galrotor.xueergou.R;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageListActivityTest extends AppTest {
    /**
     * Shared by the receiving thread and the conversation the test reads back, so both name the
     * same user.
     */
    private static final UserInfo PIANO = new UserInfo("shop2", "七弦音乐学堂", null);

    @Test
    public void messagesRowOpensItsChatWhichSendsAndReceives() throws Exception {
        UserInfo star = new UserInfo("shop1", "星河美术工作室", null);
        ShopAppTest.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A conversation with star holds no message, yet it must still give the list a row.
        JMessageClient.singleConversation(star);
        JMessageClient.receiveText(PIANO, "周六有课吗");
        ((ViewGroup) main.findViewById(R.id.main_navigation)).getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.personal_message_btn) != null);
        main.findViewById(R.id.personal_message_btn).performClick();
        ActivityController<MessageListActivity> lc =
                Robolectric.buildActivity(MessageListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MessageListActivity list = lc.get();
        waitFor(() -> texts(list).containsAll(Arrays.asList("客服", "星河美术工作室", "七弦音乐学堂", "周六有课吗")));

        RecyclerView rows = list.findViewById(R.id.message_list_rv);
        // Position 2 is the row of PIANO, as the chat title then shows; the wait above ensures the
        // rows are laid out.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ContactMechanisActivity chat = Robolectric.buildActivity(ContactMechanisActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("七弦音乐学堂", ((TextView) chat.findViewById(R.id.activity_contactmechanis_mechanis_name)).getText().toString());
        waitFor(() -> texts(chat).contains("周六有课吗"));

        EditText input = chat.findViewById(R.id.activity_contactmechanis_message_input_et);
        input.setText("有的，几点？");
        chat.findViewById(R.id.message_send_out_but).performClick();
        waitFor(() -> texts(chat).contains("有的，几点？"));
        assertEquals("", input.getText().toString());
        // The received text is message 0, so the sent reply is the second message of the
        // conversation.
        Message last = JMessageClient.singleConversation(PIANO).getAllMessage().get(1);
        assertEquals("有的，几点？", last.getText());
        // isSend marks the message as outgoing rather than received.
        assertTrue(last.isSend());

        // The IM service delivers on its own thread.
        Thread im = new Thread(() -> {
            JMessageClient.receiveText(star, "星河的通知");
            JMessageClient.receiveText(PIANO, "下午三点");
        });
        im.start();
        im.join();
        waitFor(() -> texts(chat).contains("下午三点"));
        // star's text is delivered too, but it must stay out of PIANO's chat.
        assertFalse(texts(chat).contains("星河的通知"));
        // The list is checked after a pause and resume, which is when it picks up the newest text.
        lc.pause().resume();
        waitFor(() -> texts(list).contains("下午三点"));
    }
}
