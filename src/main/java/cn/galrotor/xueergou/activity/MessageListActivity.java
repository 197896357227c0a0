/*
 * Lists the IM conversations. init sets up a RecyclerView whose adapter shares the messageBeans
 * list. onResume clears that list and rebuilds one MessageBean per conversation from the target
 * user's avatar and nickname plus the newest message's text and time, then notifies the adapter.
 */
package cn.galrotor.xueergou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.MessageRvAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The IM conversations, one row each in the order JMessageClient lists them, so MessageRvAdapter's
 * row position is also the conversation's index.
 */
public class MessageListActivity extends BaseActivity {
    /**
     * The same list object the adapter holds, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    private MessageRvAdapter messageRvAdapter;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_message_list, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.message_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView messageRv = findViewById(R.id.message_list_rv);
        messageRv.setLayoutManager(new LinearLayoutManager(this));
        messageRvAdapter = new MessageRvAdapter(messageBeans, this);
        messageRv.setAdapter(messageRvAdapter);
    }

    /**
     * Rebuilt on every resume, so a row shows the latest text after a chat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Month-day and 24-hour time without a year, for example a message sent at 14:05 on 3
        // March shows 03-03 14:05.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        messageBeans.clear();
        for (Conversation conversation : JMessageClient.getConversationList()) {
            // The row's avatar and name come from the conversation's target user.
            UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
            List<Message> messages = conversation.getAllMessage();
            MessageBean bean = new MessageBean();
            bean.setMessageIVUrl(userInfo.getAvatar());
            bean.setMechanisName(userInfo.getNickname());
            // A conversation with no messages still gets a row, with its content and date left
            // unset.
            if (!messages.isEmpty()) {
                // getAllMessage is read oldest first, so the last element is the newest.
                Message latest = messages.get(messages.size() - 1);
                bean.setMessageContent(latest.getText());
                bean.setLastDate(format.format(new Date(latest.getCreateTime())));
            }
            messageBeans.add(bean);
        }
        // A full refresh, because any row may have changed after the rebuild.
        messageRvAdapter.notifyDataSetChanged();
    }
}
