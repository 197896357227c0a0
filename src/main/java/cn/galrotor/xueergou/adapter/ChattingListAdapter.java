/*
 * Backs a chat AdapterView with the messages of one conversation. The list starts with the
 * conversation's stored messages and grows only by appending. All three add methods route through
 * addAndRefresh, so changes land on the main thread. getView picks one of two row layouts by
 * whether the message was sent, binds time and text, and reports long presses on the text to the
 * listener with the row position.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.galrotor.xueergou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat's rows: the conversation's messages, oldest first, sent ones on the right and received
 * ones on the left.
 */
public class ChattingListAdapter extends BaseAdapter {
    /**
     * View type values must stay in 0 to getViewTypeCount() - 1, as BaseAdapter requires.
     */
    private static final int TYPE_RECEIVE = 0;
    private static final int TYPE_SEND = 1;

    private Context mContext;
    /**
     * After construction, changed only inside addAndRefresh's runnable on the main thread.
     */
    private List<Message> mMsgList = new ArrayList<>();
    private ContentLongClickListener mLongClickListener;
    /**
     * Bound to the main looper, so posted additions run on the UI thread whatever thread the IM
     * event came from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * For example a message created at 08:30 on 9 January shows 01-09 08:30.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public interface ContentLongClickListener {
        /**
         * Gets the adapter position and the content view that was long-pressed.
         */
        void onContentLongClick(int position, View view);
    }

    /**
     * A null conversation starts an empty list.
     */
    public ChattingListAdapter(Context context, Conversation conv, ContentLongClickListener longClickListener) {
        mContext = context;
        mLongClickListener = longClickListener;
        if (conv != null) {
            mMsgList.addAll(conv.getAllMessage());
        }
    }

    /**
     * Appends the batch at the end in the given order; no check is made, so a message added twice
     * shows in two rows.
     */
    public void addMsgListToList(List<Message> msgList) {
        addAndRefresh(msgList);
    }

    /**
     * Wraps the message in a one-item list and appends it like any other message; nothing already
     * in the list is replaced.
     */
    public void addMsgFromReceiptToList(Message msg) {
        addAndRefresh(Collections.singletonList(msg));
    }

    public void addMsgToList(Message msg) {
        addAndRefresh(Collections.singletonList(msg));
    }

    /**
     * IM events may arrive off the main thread, so the list only changes on it.
     */
    private void addAndRefresh(final List<Message> msgList) {
        Runnable add = new Runnable() {
            @Override
            public void run() {
                mMsgList.addAll(msgList);
                notifyDataSetChanged();
            }
        };
        // On the main thread the add runs at once, so the caller sees the new count straight away;
        // from any other thread it is posted and applied later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            add.run();
        } else {
            mHandler.post(add);
        }
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Message getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two types, the AdapterView only hands back a convertView of the same type, so a
        // reused view always has the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mMsgList.get(position).isSend() ? TYPE_SEND : TYPE_RECEIVE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a new view is inflated by type; the holder caches its two TextViews in the tag
            // for reuse.
            convertView = LayoutInflater.from(mContext).inflate(getItemViewType(position) == TYPE_SEND
                    ? R.layout.item_chatting_send : R.layout.item_chatting_receive, parent, false);
            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.chatting_item_time);
            holder.content = convertView.findViewById(R.id.chatting_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message msg = mMsgList.get(position);
        holder.time.setText(mDateFormat.format(new Date(msg.getCreateTime())));
        holder.content.setText(msg.getText());
        // Set again on every bind, so a recycled view reports its current position and not the one
        // it was first built for.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mLongClickListener != null) {
                    mLongClickListener.onContentLongClick(position, view);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView time;
        TextView content;
    }
}
