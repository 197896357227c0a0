/*
 * Lists chat conversations, with each MessageBean supplying the avatar URL, name, last message
 * text and last date for one row. Tapping a row opens ContactMechanisActivity with the
 * JMessageClient conversation at that row's last bound index. For a tap to open the matching chat,
 * messageBeanList has to be in the same order as the client's conversation list.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.ContactMechanisActivity;
import cn.galrotor.xueergou.bean.MessageBean;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class MessageRvAdapter extends RecyclerView.Adapter<MessageRvAdapter.ViewHolder> {

    /**
     * A null list gives zero rows.
     */
    List<MessageBean> messageBeanList;//RecyclerView加载数据源
    Context context;

    public MessageRvAdapter(List<MessageBean> messageBeanList , Context context){

        this.messageBeanList = messageBeanList;
        this.context = context;
    }

    @Override
    public MessageRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mechanisrv, parent, false);
        MessageRvAdapter.ViewHolder viewHolder = new MessageRvAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageRvAdapter.ViewHolder holder, int position) {

        //数据绑定到控件上
        Glide.with(context).load(messageBeanList.get(position).getMessageIVUrl()).into(holder.messageitemIv);
        holder.mechanisName.setText(messageBeanList.get(position).getMechanisName());
        holder.content.setText(messageBeanList.get(position).getMessageContent());
        holder.lastDate.setText(messageBeanList.get(position).getLastDate());
        // Stored on the holder because its click listener is created once in the constructor and
        // needs to know which row it currently shows.
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return messageBeanList != null ? messageBeanList.size():0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    { private final RoundImageView messageitemIv;
        private final TextView mechanisName;
        private final TextView content;
        private final TextView lastDate;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
                messageitemIv = itemView.findViewById(R.id.messageitem_iv);
                mechanisName = itemView.findViewById(R.id.messageitem_mechanisname);
                content = itemView.findViewById(R.id.messageitem_content);
                lastDate = itemView.findViewById(R.id.messageitem_last_date);
            //实现监听事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fetches the conversation list when the click happens and indexes it with the
                    // position from the latest bind.
                    ContactMechanisActivity.startThis(context, JMessageClient.getConversationList().get(position));
                }
            });

        }
    }
}
