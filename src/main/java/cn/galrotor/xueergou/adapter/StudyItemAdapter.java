/*
 * Feeds a study feed list into a RecyclerView with two row layouts: entries whose type is "video"
 * get a video card, and all others get an image card. getItemViewType decides the type for each
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * back using that same type. Both cards show the shop's first banner image as an avatar, plus the
 * shop name, description and release time. Video cards open StudyVideoActivity with the video URL
 * on tap, and image cards fill a nested three-column grid with the entry's images.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.StudyVideoActivity;
import cn.galrotor.xueergou.bean.StudyFeedBean;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class StudyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes returned by getItemViewType; onCreateViewHolder treats every value other than
     * TYPE_VIDEO as an image row.
     */
    private final int TYPE_VIDEO = 1;
    private final int TYPE_IMAGE = 2;
    /**
     * Scratch storage for onCreateViewHolder only; each call overwrites both fields before
     * returning the holder.
     */
    private RecyclerView.ViewHolder holder;
    private View view;
    private Context context;
    private List<StudyFeedBean.DataBeanX.DataBean> dataBeans;

    public StudyItemAdapter(Context context, List<StudyFeedBean.DataBeanX.DataBean> dataBeans) {
        this.context = context;
        this.dataBeans = dataBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_VIDEO) {
            view = LayoutInflater.from(context).inflate(R.layout.rv_item_study_video, parent, false);
            holder = new VideoViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.rv_item_study_img, parent, false);
            holder = new ImageViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.bind(position);
                break;
            case TYPE_IMAGE:
                ((ImageViewHolder) holder).bind(dataBeans.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return dataBeans != null ? dataBeans.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Calls equals on the bean's value, so a null type throws; for example, "video" gives 1,
        // while "image" or any other string gives 2.
        return dataBeans.get(position).getType().equals("video") ? TYPE_VIDEO : TYPE_IMAGE;
    }


    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView userIv;
        private final TextView userName;
        private final TextView contentTv;
        private final RelativeLayout contentVideo;
        private final TextView releseDate;


        public VideoViewHolder(View itemView) {
            super(itemView);
            userIv = itemView.findViewById(R.id.study_viedeo_user_iv);
            userName = itemView.findViewById(R.id.study_viedeo_user_name);
            contentTv = itemView.findViewById(R.id.study_viedeo_user_content_tv);
            contentVideo = itemView.findViewById(R.id.study_viedeo_user_content_video);
            releseDate = itemView.findViewById(R.id.study_viedeo_relese_date);
        }

        /**
         * Takes the position rather than the bean so that the click listener can reread the list
         * when the card is tapped.
         */
        public void bind(final int position) {
            // Skips positions past the end of the list; in that case the holder keeps the content
            // of its previous bind.
            if (dataBeans.size() > position) {
                // Avatar loads bypass both Glide's memory and disk caches, so each bind refetches
                // the image; get(0) needs a non-empty banner list.
                Glide.with(context).load(dataBeans.get(position).getShop().getBanner().get(0)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(userIv);
                userName.setText(dataBeans.get(position).getShop().getShop_name());
                contentTv.setText(dataBeans.get(position).getDescription());
                releseDate.setText("发布时间：" + dataBeans.get(position).getCreate_time());
                contentVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, StudyVideoActivity.class);
                        // Reads the URL at tap time and passes it under the key "videoUrl".
                        intent.putExtra("videoUrl", dataBeans.get(position).getVideo_url());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private final RoundImageView userIv;
        private final TextView userName;
        private final TextView contentTv;
        private final RecyclerView contentImgs;
        private final TextView releseDate;

        public ImageViewHolder(View itemView) {
            super(itemView);
            userIv = itemView.findViewById(R.id.study_img_user_iv);
            userName = itemView.findViewById(R.id.study_img_user_name);
            contentTv = itemView.findViewById(R.id.study_img_user_content_tv);
            contentImgs = itemView.findViewById(R.id.study_img_user_content_rv);
            releseDate = itemView.findViewById(R.id.study_img_relese_date);
            // The grid layout manager is set once per holder here; bind only swaps the adapter.
            contentImgs.setLayoutManager(new GridLayoutManager(context, 3));
        }

        public void bind(StudyFeedBean.DataBeanX.DataBean dataBean) {
            Glide.with(context).load(dataBean.getShop().getBanner().get(0)).into(userIv);
            userName.setText(dataBean.getShop().getShop_name());
            contentTv.setText(dataBean.getDescription());
            releseDate.setText("发布时间：" + dataBean.getCreate_time());
            // A new grid adapter is built on every bind from an array copy of the image list; a
            // null image list throws here.
            contentImgs.setAdapter(new StudyItemRvGridAdapter(context, dataBean.getImages().toArray(new String[0])));
        }
    }

}
