/*
 * Binds recommended videos to cards that show the shop name, the view count and a player set up
 * with the video URL. The first row starts playing as soon as it is bound, and Glide loads the
 * same video URL into the player's thumbnail. Clicks go to an optional OnItemClickListener along
 * with the adapter position.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.view.MyVideoPlayer;

import com.bumptech.glide.Glide;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

/**
 * 推荐视频的Recyclerview的适配器
 */
public class RecommendDataAdapter extends RecyclerView.Adapter<RecommendDataAdapter.ViewHolder> {
    private String TAG = "RecommendDataAdapter";

    /**
     * Kept by reference from the constructor and has to be non-null, because getItemCount calls
     * size() on it directly.
     */
    private List<VideoBean.DataBeanX.DataBean> mDataBeans;

    private Context context;

    /**
     * May stay null, in which case clicks are ignored.
     */
    public OnItemClickListener onItemClickListener;

//带数据源的构造方法
    public RecommendDataAdapter(Context c, List<VideoBean.DataBeanX.DataBean> mDataBean) {
        this.context = c;
        this.mDataBeans= mDataBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_video_item, parent, false));
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int  position) {
        //绑定数据到holder布局上
        holder.recommendVideoMechanismName.setText(mDataBeans.get(position).getShop().getShop_name());
        holder.recommendVideoNum.setText("观看人数："+mDataBeans.get(position).getView());
        Log.e("---url---", "--:" + mDataBeans.get(position).getVideo_url());
        // Each bind sets the player up again with this row's URL, so a recycled player switches to
        // the new video.
        holder.video.setUp(mDataBeans.get(position).getVideo_url(), "", 0);
        //第一条视频自动播放
        if (position == 0) {
            // Runs on every bind of position 0, so scrolling back to the top starts the first
            // video again.
            holder.video.startVideo();
        }
        // The thumbnail is loaded from the video URL itself rather than from a separate image
        // field.
        Glide.with(context).load(mDataBeans.get(position).getVideo_url()).into(holder.video.thumbImageView);
    }

    @Override
    public int getItemCount() {

        return mDataBeans.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        View videoItemBg;
        CardView videoItemVideo;
        MyVideoPlayer video;
        TextView recommendVideoMechanismName;
        TextView recommendVideoNum;

        public ViewHolder(final View itemView) {
            super(itemView);
             videoItemBg = itemView.findViewById(R.id.video_item_bg);
             videoItemVideo = itemView.findViewById(R.id.video_item_video);
             video = itemView.findViewById(R.id.video);
             recommendVideoMechanismName = itemView.findViewById(R.id.recommend_video_mechanism_name);
             recommendVideoNum = itemView.findViewById(R.id.recommend_video_num);
            // Shadows are applied once per holder in the constructor rather than on every bind,
            // because the views are reused across rows.
            ShadowDrawable.setShadowDrawable(videoItemBg, PdUtils.dip2px(context,20), Color.parseColor("#333C80D1"), PdUtils.dip2px(context,20), 0,0);
            ShadowDrawable.setShadowDrawable(videoItemVideo,PdUtils.dip2px(context,20), Color.parseColor("#333C80D1"), PdUtils.dip2px(context,20), 0,0);
            //当布局被点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at click time, so the listener gets the row's
                        // current position, which is RecyclerView.NO_POSITION when the row is
                        // being removed.
                        onItemClickListener.onItemClick(v, getAdapterPosition());

                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //回调接口
    public interface OnItemClickListener {
        /**
         * pos is the adapter position of the clicked card, and view is the clicked item view.
         */
        void onItemClick(View view, int pos);
    }

}
