/*
 * Shows a list of merchant entries in a RecyclerView, where each entry's list_show_type string
 * picks one of five row layouts: 0 is a banner header, 1 to 4 are merchant card styles, and a null
 * or empty type falls back to 1. onCreateViewHolder inflates the layout for the type, and
 * onBindViewHolder casts the holder back by the same type and calls its bind. Every holder reads
 * the adapter's shared context, data lists and scroll flag. The header copies the banner beans
 * into two parallel lists of image URLs and link URLs, and its click handler reads those lists by
 * index.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.BannerWebViewActivity;
import cn.galrotor.xueergou.bean.BannerUrlBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.utils.BannerImageLoader;
import cn.galrotor.xueergou.utils.GlideRoundTransform;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构列表的适配器，带顶部Banner头部
 */
public class MechanisListAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "MechanisListAdapters";
    /**
     * Set through setScrolling and read only when a style-1 row is bound, so changing it does not
     * affect rows that are already bound until they are bound again.
     */
    private boolean isScrolling = false;//判断是否正在滚动，是则不去加载图片
    private Context context;
    /**
     * Row source whose index is the adapter position, so the header row is whichever entry has
     * type 0, not an extra row added in front.
     */
    private List<MerchantListBean.DataBeanX.DataBean> dataBeans;
    private List<BannerUrlBean.DataBean> dataBanner;
    /**
     * Filled by the header's bind together with bannerHrefUrl, so entry i of bannerHrefUrl is the
     * link for image i here.
     */
    private List<String> bannerUrl = new ArrayList<>();
    private List<String> bannerHrefUrl = new ArrayList<>();
    private int mHeaderCount = 1;//头部View个数
    /**
     * Keeps the given lists by reference without copying them, so later changes to the lists show
     * after the adapter is notified. Their elements are cast to the bean types when read.
     */
    public MechanisListAdapters(Context context, List data,List dataBanner) {
        this.context = context;
        this.dataBeans = data;
        this.dataBanner = dataBanner;

}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when viewType is anything other than 0 to 4.
        RecyclerView.ViewHolder hoder = null;

        View view ;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_header, parent, false);
                hoder = new HeaderViewHolder(view);
                break;
            case 1:
                view= LayoutInflater.from(context).inflate(R.layout.mechanism_style_1, parent, false);
                hoder = new OneViewHoder(view);
                break;
            case 2:
                view= LayoutInflater.from(context).inflate(R.layout.mechanism_style_2, parent, false);
                hoder = new TwoViewHoder(view);
                break;
            case 3:
                view= LayoutInflater.from(context).inflate(R.layout.mechanism_style_3, parent, false);
                hoder = new ThreeViewHoder(view);
                break;
            case 4:
                view= LayoutInflater.from(context).inflate(R.layout.mechanism_style_4, parent, false);
                hoder = new FourViewHoder(view);
                break;
        }
        return hoder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type lookup as onCreateViewHolder, so each cast matches the holder that
        // was built for this position's type.
        switch (getItemViewType(position)) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.bind(position);
                break;
            case 1:
                OneViewHoder oneViewHoder = (OneViewHoder) holder;
                oneViewHoder.bind(position);
                break;
            case 2:
                TwoViewHoder twoViewHoder = (TwoViewHoder) holder;
                twoViewHoder.bind(position);
                break;
            case 3:
                ThreeViewHoder threeViewHoder = (ThreeViewHoder) holder;
                threeViewHoder.bind(position);
                break;
            case 4:
                FourViewHoder fourViewHoder = (FourViewHoder) holder;
                fourViewHoder.bind(position);
                break;
            default:
                OneViewHoder defaultViewHoder = (OneViewHoder) holder;
                defaultViewHoder.bind(position);
                break;
        }
    }

    //如果是正在滚动，则等待滚动结束之后加载
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Parses list_show_type as an int. For example, "3" gives type 3, while null or "" gives
        // 1. A non-numeric string makes Integer.parseInt throw NumberFormatException.
        return dataBeans.get(position).getList_show_type() != null && !dataBeans.get(position).getList_show_type().equals("") ? Integer.parseInt(dataBeans.get(position).getList_show_type()) : 1;
    }



    public class OneViewHoder extends RecyclerView.ViewHolder {

        private final TextView mechanismName;
        private final ConstraintLayout cardView;
        private final RoundImageView mechanismIv;
        private final TextView followNumber;
        private int position;
        private final TextView mechanismDistance;

        public OneViewHoder(View itemView) {
            super(itemView);
            mechanismName = itemView.findViewById(R.id.mechanism_name);
            cardView = itemView.findViewById(R.id.style1);
            mechanismIv = itemView.findViewById(R.id.mechanism_iv);
            followNumber = itemView.findViewById(R.id.follow_number);
            mechanismDistance = itemView.findViewById(R.id.mechanism_distance);
        }

        /**
         * Applies the card shadow again on every bind. While scrolling it pauses Glide requests
         * for the whole context and loads no image. Otherwise it resumes requests and loads the
         * entry image, skipping the memory cache and keeping only the transformed result in the
         * disk cache.
         */
        public void bind(int position) {
            ShadowDrawable.setShadowDrawable(cardView, PdUtils.dip2px(context,10), Color.parseColor("#33004080"), PdUtils.dip2px(context,10), 0,18);
            if (isScrolling){
                Glide.with(context).pauseRequests();
            }else {
                // Removes any background resource before the image load, so a recycled view does
                // not keep what it showed before.
                mechanismIv.setBackgroundResource(0);
                Glide.with(context).resumeRequests();
                Glide.with(context).load(dataBeans.get(position).getImage()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(mechanismIv);
            }
            mechanismName.setText(dataBeans.get(position).getShop_name());
            // For example, a deal_favorite of 12 shows as "12人关注".
            followNumber.setText(dataBeans.get(position).getDeal_favorite() + "人关注");
            // Appending "" turns the distance into text whatever its type is.
            mechanismDistance.setText(dataBeans.get(position).getDistance() + "");
        }
    }

    public class TwoViewHoder extends RecyclerView.ViewHolder {

        private final ConstraintLayout constraintLayout;
        private final ImageView oneMechanismClass;
        private final ImageView twoMechanismClass;
        private final ImageView threeMechanismClass;
        private int position;

        public TwoViewHoder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.style1);
            oneMechanismClass = itemView.findViewById(R.id.one_mechanism_class);
            twoMechanismClass = itemView.findViewById(R.id.two_mechanism_class);
            threeMechanismClass = itemView.findViewById(R.id.three_mechanism_class);
        }

        /**
         * Ignores position and loads the same fixed image into all three slots through
         * GlideRoundTransform, after clearing each slot's background.
         */
        public void bind(int position) {
            ShadowDrawable.setShadowDrawable(constraintLayout, PdUtils.dip2px(context,9), Color.parseColor("#33004080"), PdUtils.dip2px(context,9), 0,18);
            oneMechanismClass.setBackgroundResource(0);
            twoMechanismClass.setBackgroundResource(0);
            threeMechanismClass.setBackgroundResource(0);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(oneMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(twoMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(threeMechanismClass);
        }
    }

    public class ThreeViewHoder extends RecyclerView.ViewHolder {

        private final ConstraintLayout constraintLayout;
        private final ImageView oneMechanismClass;
        private final ImageView twoMechanismClass;
        private final ImageView threeMechanismClass;
        private int position;

        public ThreeViewHoder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.style1);
            oneMechanismClass = itemView.findViewById(R.id.one_mechanism_class);
            twoMechanismClass = itemView.findViewById(R.id.two_mechanism_class);
            threeMechanismClass = itemView.findViewById(R.id.three_mechanism_class);
        }

        /**
         * Binds the same way as TwoViewHoder, but on the style-3 layout.
         */
        public void bind(int position) {
            ShadowDrawable.setShadowDrawable(constraintLayout, PdUtils.dip2px(context,9), Color.parseColor("#33004080"), PdUtils.dip2px(context,9), 0,18);
            oneMechanismClass.setBackgroundResource(0);
            twoMechanismClass.setBackgroundResource(0);
            threeMechanismClass.setBackgroundResource(0);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(oneMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(twoMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(threeMechanismClass);
        }
    }

    public class FourViewHoder extends RecyclerView.ViewHolder {

        private final ConstraintLayout constraintLayout;
        private final ImageView mechanismIv;

        public FourViewHoder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.style1);
            mechanismIv = itemView.findViewById(R.id.mechanism_iv);
        }

        /**
         * Ignores position and loads one fixed image through GlideRoundTransform into the single
         * image view.
         */
        public void bind(int position) {
            ShadowDrawable.setShadowDrawable(constraintLayout, PdUtils.dip2px(context,9), Color.parseColor("#33004080"), PdUtils.dip2px(context,9), 0,18);
            mechanismIv.setBackgroundResource(0);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg").transform(new GlideRoundTransform(context, 10)).into(mechanismIv);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Banner homeBanner;
        private AutoPlayRecyclerView homeAutoPalyVideo;
        private ScaleLayoutManager scaleLayoutManager;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            homeBanner = itemView.findViewById(R.id.home_banner);
            homeAutoPalyVideo = itemView.findViewById(R.id.home_auto_paly_video);
        }

        /**
         * Clears both lists first, so binding again does not add duplicates. It then rebuilds them
         * from dataBanner in the same order and restarts the banner.
         */
        public void bind(int position) {
            bannerUrl.clear();
            bannerHrefUrl.clear();
            for (BannerUrlBean.DataBean bannerDatum : dataBanner) {
                bannerUrl.add(bannerDatum.getImage());
                bannerHrefUrl.add(bannerDatum.getHref());
            }
            initBanner();
        }
        private void initBanner() {
            // The image loader and image list are set before start(), so the banner is built from
            // the freshly rebuilt URLs.
            homeBanner.setImageLoader(new BannerImageLoader());
            homeBanner.setImages(bannerUrl);
            homeBanner.start();
            homeBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                    // A link of "#" means nothing opens. Any other link starts
                    // BannerWebViewActivity with the link in the extra "positionUrl". The banner
                    // position indexes bannerHrefUrl, whose order matches bannerUrl.
                    if(!bannerHrefUrl.get(position).equals("#")){
                        Intent intent = new Intent(context, BannerWebViewActivity.class);
                        intent.putExtra("positionUrl",bannerHrefUrl.get(position));
                        context.startActivity(intent);
                    }
                }
            });
        }

    }
}
