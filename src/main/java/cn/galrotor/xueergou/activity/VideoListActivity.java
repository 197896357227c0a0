/*
 * Plays a vertical feed of videos, one per screen, from a serialized list of VideoBean items
 * passed in the starting Intent. intnView copies each item's video URL into urlList and gives both
 * lists to ListVideoAdapter, whose onHolder fills the shop avatar, name, like count and like icon,
 * and sets up the player for that URL. PagerSnapHelper makes each scroll settle on one item. When
 * scrolling goes idle, the listener from addListener releases all players and starts the snapped
 * item if its position differs from currentPosition. Item 0 starts itself when bound, and onPause
 * releases every player.
 */
package cn.galrotor.xueergou.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.base.BaseRecAdapter;
import cn.galrotor.xueergou.base.BaseRecViewHolder;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.utils.UserManager;
import cn.galrotor.xueergou.view.MyVideoPlayer;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity{

    private RecyclerView rv_page;

    private LinearLayoutManager layoutManager;
    private RelativeLayout head_return;
    private ListVideoAdapter videoAdapter;
    private List<String> urlList;
    private PagerSnapHelper snapHelper;
    /**
     * Starts at 0, matching item 0, which autostarts in onHolder, so settling back on page 0 does
     * not restart it.
     */
    private int currentPosition;//当前播放位置
    private List<VideoBean.DataBeanX.DataBean> mDataBeans;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_video_list, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        intnView();
        addListener();
    }

    private void intnView() {
        rv_page = findViewById(R.id.rv_page);
        head_return = findViewById(R.id.head_return);
        mDataBeans=new ArrayList<>();

        // The loop below calls size() on this result, so the starting Intent must supply the
        // video_bean extra.
        mDataBeans= (List<VideoBean.DataBeanX.DataBean>) getIntent().getSerializableExtra("video_bean");

        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();
            }
        });
        // urlList and mDataBeans share indexes: the adapter receives URL i and reads bean i at the
        // same position.
        urlList=new ArrayList<>();
        for (int i=0;i<mDataBeans.size();i++){
            urlList.add(mDataBeans.get(i).getVideo_url());
        }
        snapHelper = new PagerSnapHelper();
        // Snapping aligns one item per scroll, which lets findSnapView later return the page on
        // screen.
        snapHelper.attachToRecyclerView(rv_page);

        videoAdapter=new ListVideoAdapter(urlList,mDataBeans);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_page.setLayoutManager(layoutManager);
        rv_page.setAdapter(videoAdapter);
    }


    private void addListener(){
        /**列表滑动监听，停止滑动时自动播放当前视频**/
        rv_page.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The view the helper aligned to; its adapter position is the page now
                        // shown.
                        View view = snapHelper.findSnapView(layoutManager);
                        int position = recyclerView.getChildAdapterPosition(view);
                        // Moving from page 0 to page 2 releases page 0 and starts page 2; a drag
                        // that springs back to page 0 keeps position equal to currentPosition and
                        // leaves playback alone.
                        if (currentPosition != position) {
                            // Stops every player before starting the new one, so at most one video
                            // plays after a scroll.
                            MyVideoPlayer.releaseAllVideos();
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                            // The instanceof test also rules out null, so only a VideoViewHolder
                            // has its player started.
                            if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                                VideoViewHolder newVideoHolder = (VideoViewHolder) viewHolder;
                                newVideoHolder.mp_video.startVideo();
                            }
                        }
                        // Recorded even when unchanged, so the next idle state compares against
                        // the page last shown.
                        currentPosition = position;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * rootView and mp_video are public because the scroll listener in the activity starts mp_video
     * directly.
     */
    public class VideoViewHolder extends BaseRecViewHolder {
        public View rootView;
        public MyVideoPlayer mp_video;
        private RoundImageView img_head;//店铺图
        private TextView tv_page_name;//店铺名
        private  LinearLayout ll_praise_but;//点赞
        private ImageView im_praise_img;
        private TextView tv_praise_num;//点赞人数
        public VideoViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mp_video = rootView.findViewById(R.id.mp_video);
            img_head = rootView.findViewById(R.id.img_head);
            tv_page_name = rootView.findViewById(R.id.tv_page_name);
            ll_praise_but = rootView.findViewById(R.id.ll_praise_but);
            im_praise_img= rootView.findViewById(R.id.im_praise_img);
            tv_praise_num= rootView.findViewById(R.id.tv_praise_num);
        }
    }

    /**
     * Binds by position: the String item is the video URL, and dataBean supplies shop and like
     * data at the same index.
     */
    class ListVideoAdapter extends BaseRecAdapter<String, VideoViewHolder> {
        private List<VideoBean.DataBeanX.DataBean> dataBean;

        public ListVideoAdapter(List<String> list, List<VideoBean.DataBeanX.DataBean> dataBean) {
            super(list);
            this.dataBean=dataBean;
        }


        @Override
        public void onHolder(VideoViewHolder holder, String videoUrl, final int position) {
            ViewGroup.LayoutParams layoutParams =  holder.itemView.getLayoutParams();
            // Full height makes each item fill the RecyclerView, so with the snap helper one video
            // fills the screen.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            holder.ll_praise_but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no user is logged in, shows a prompt and opens LoginActivity.
                    UserManager userManager = UserManager.getInstance(context);
                    if (!userManager.isIsLogin()) {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        ComponentName componentName = new ComponentName(context, LoginActivity.class);
                        // setClass above has already set the component, so getComponent is
                        // non-null and the extra holds the LoginActivity class name.
                        intent.putExtra("className", intent.getComponent().getClassName());
                        intent.setComponent(componentName);
                        Toast.makeText(context, "检测到您未登录，为了更好的体验本应用，请先登录", Toast.LENGTH_SHORT).show();
                        context.startActivity(intent);
                        return;
                    }

                }
            });

            // Picks the off or up icon from the item's is_like flag each time the holder is bound,
            // so recycled holders do not keep an old icon.
            if(!dataBean.get(position).isIs_like()){
                holder.im_praise_img.setBackgroundResource(R.mipmap.praise_off);
            }else{
                holder.im_praise_img.setBackgroundResource(R.mipmap.praise_up);
            }
            // Uses the shop's first banner image as the avatar, so each shop needs at least one
            // banner entry.
            Glide.with(context).load(dataBean.get(position).getShop().getBanner().get(0)).into(holder.img_head);
            // Appending "" makes the argument a String, so the text overload of setText is used.
            holder.tv_praise_num.setText(dataBean.get(position).getFeed_like_count()+"");
            holder.tv_page_name.setText(dataBean.get(position).getShop().getShop_name());
            holder.mp_video.setUp(videoUrl, "",0);
            // Only position 0 starts on bind, including when it is bound again after scrolling
            // back; other pages are started by the scroll listener.
            if (position == 0) {
                holder.mp_video.startVideo();
            }
            /** 用视频地址加载缩略图 **/
            Glide.with(context).load(videoUrl).into(holder.mp_video.thumbImageView);
        }

        @Override
        public VideoViewHolder onCreateHolder() {
            // Each holder inflates item_page2, whose views the holder constructor looks up by id.
            return new VideoViewHolder(getViewByRes(R.layout.item_page2));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyVideoPlayer.releaseAllVideos();//释放资源
    }


}
