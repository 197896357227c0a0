/*
 * Shows a list of merchants in a RecyclerView, choosing one of four card layouts per row from each
 * item's list_show_type string. getItemViewType parses that string, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts the holder back by the same type
 * number and calls its bind. The adapter keeps the caller's list, and every holder reads rows from
 * it by position through the outer context and dataBeans fields. Tapping a row opens
 * MechanisRecommendActivity for that merchant if it has at least one deal. Rows of type 1 have
 * their Glide image request cleared when they are recycled.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.MechanisRecommendActivity;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.utils.GlideRoundTransform;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class MechanisListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as given by the constructor, so later changes to the caller's list show up here once
     * the adapter is notified.
     */
    private List<MerchantListBean.DataBeanX.DataBean> dataBeans;

    private String TAG = "MechanisListAdapter";


    /**
     * The raw List is assigned directly to the typed field, so its elements must be
     * MerchantListBean.DataBeanX.DataBean or the casts fail later when rows are read.
     */
    public MechanisListAdapter(@NonNull Context context, List data) {
        this.context = context;
        dataBeans = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hoder = null;

        // Each case number must match a value that getItemViewType can return; the same numbers
        // are used again in onBindViewHolder to cast the holder back.
        switch (viewType) {

            case 1:
                View view1 = LayoutInflater.from(context).inflate(R.layout.mechanism_style_1, parent, false);
                hoder = new OneViewHoder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.mechanism_style_2, parent, false);
                hoder = new TwoViewHoder(view2);
                break;
            case 3:
                View view3 = LayoutInflater.from(context).inflate(R.layout.mechanism_style_3, parent, false);
                hoder = new ThreeViewHoder(view3);
                break;
            case 4:
                View view4 = LayoutInflater.from(context).inflate(R.layout.mechanism_style_4, parent, false);
                hoder = new FourViewHoder(view4);
                break;
        }
        return hoder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The holder's own view type decides the cast, so it always matches the class that
        // onCreateViewHolder built for that number.
        switch (holder.getItemViewType()) {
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
                OneViewHoder oneViewHoderdefault = (OneViewHoder) holder;
                oneViewHoderdefault.bind(position);
        }

        // The listener captures this bind's position and is replaced each time the view is bound
        // again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list may have shrunk since binding, so the index is checked before it is
                // read.
                if (dataBeans.size() > position) {
                    // Only the first deal's shop_id is passed along with the whole merchant bean;
                    // a merchant with no deals only gets a short toast.
                    if (dataBeans.get(position).getDeal().size() != 0) {
                        MechanisRecommendActivity.startThis(context, dataBeans.get(position),
                                dataBeans.get(position).getDeal().get(0).getShop_id());
                    } else {
                        Toast.makeText(context, "该商家暂无详情", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        //判断多种类型的视图采用什么布局
        return (dataBeans.get(position).getList_show_type() != null &&
                !dataBeans.get(position).getList_show_type().equals("")) ?
                Integer.parseInt(dataBeans.get(position).getList_show_type()) : 1;
    }

    private boolean isScrolling = false;

    /**
     * Only stores the flag; the binding code shown here never reads it.
     */
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only type 1 rows are handled here. Clearing the Glide request on mechanismIv stops a
        // slow load for an earlier row from landing in the view after it has been reused for
        // another row.
        super.onViewRecycled(holder);
        switch (holder.getItemViewType()) {

            case 1:
                OneViewHoder oneViewHoder = (OneViewHoder) holder;
                Glide.clear(oneViewHoder.mechanismIv);
                break;

        }

    }

    /**
     * Layout 1: a merchant card with a photo, name, follower count and distance, all filled from
     * the row's data.
     */
    public class OneViewHoder extends RecyclerView.ViewHolder {
        private final RoundImageView mechanismIv;
        private final TextView mechanismName;
        private final TextView followNumber;
        private final TextView mechanismDistance;
        private int position;
        private final ConstraintLayout cardView;

        public OneViewHoder(View itemView) {
            super(itemView);

            mechanismName = itemView.findViewById(R.id.mechanism_name);
            cardView = itemView.findViewById(R.id.style1);//需要漂亮的阴影
            mechanismIv = itemView.findViewById(R.id.mechanism_iv);
            followNumber = itemView.findViewById(R.id.follow_number);
            mechanismDistance = itemView.findViewById(R.id.mechanism_distance);

        }

        public void bind(int position) {
            // The card gets its shadow each time it is bound. The 10 values pass through
            // PdUtils.dip2px before use, while the last two arguments, 0 and 18, are passed as
            // they are.
            ShadowDrawable.setShadowDrawable(cardView, PdUtils.dip2px(context,10), Color.parseColor("#33004080"),
                    PdUtils.dip2px(context, 10), 0, 18);

            // Removes any background resource so that only the loaded image shows.
            mechanismIv.setBackgroundResource(0);
            // Resumes requests on the RequestManager for this context, so loads paused elsewhere,
            // for example while scrolling, start again before this row's image is requested.
            Glide.with(context).resumeRequests();

            // An empty image string falls back to the first banner entry, which requires the
            // banner list to have at least one item.
            if (dataBeans.get(position).getImage().equals("")) {
                // The memory cache is skipped and only the transformed result is kept on disk
                // (DiskCacheStrategy.RESULT). dontAnimate shows the image without a fade.
                Glide.with(context)
                        .load(dataBeans.get(position).getBanner().get(0))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .into(mechanismIv);
            } else {
                Glide.with(context)
                        .load(dataBeans.get(position).getImage())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .into(mechanismIv);
            }
            mechanismName.setText(dataBeans.get(position).getShop_name());
            // The favourite count is turned into a string with a fixed suffix.
            followNumber.setText(dataBeans.get(position).getDeal_favorite() + "人关注");
            // Appending "" turns the distance into a String, so setText shows it as text whatever
            // type getDistance returns.
            mechanismDistance.setText((dataBeans.get(position).getDistance()) + "");
        }
    }

    /**
     * Layout 2: three image slots inside a card with a shadow.
     */
    public class TwoViewHoder extends RecyclerView.ViewHolder {
        private final ImageView oneMechanismClass;
        private final ImageView twoMechanismClass;
        private final ImageView threeMechanismClass;
        private int position;
        private final ConstraintLayout constraintLayout;


        public TwoViewHoder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.style1);//需要漂亮的阴影
            oneMechanismClass = itemView.findViewById(R.id.one_mechanism_class);
            twoMechanismClass = itemView.findViewById(R.id.two_mechanism_class);
            threeMechanismClass = itemView.findViewById(R.id.three_mechanism_class);

        }

        /**
         * The position argument is not read. All three slots load the same fixed image address
         * with a 10-pixel rounded-corner transform.
         */
        public void bind(int position) {
            ShadowDrawable.setShadowDrawable(constraintLayout, PdUtils.dip2px(context, 9), Color.parseColor("#33004080"),
                    PdUtils.dip2px(context, 9), 0, 18);
            oneMechanismClass.setBackgroundResource(0);
            twoMechanismClass.setBackgroundResource(0);
            threeMechanismClass.setBackgroundResource(0);

            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(oneMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(twoMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(threeMechanismClass);

        }
    }


    /**
     * Layout 3 has the same views and binding as layout 2 but inflates mechanism_style_3.
     */
    public class ThreeViewHoder extends RecyclerView.ViewHolder {
        private final ImageView oneMechanismClass;
        private final ImageView twoMechanismClass;
        private final ImageView threeMechanismClass;
        private final ConstraintLayout constraintLayout;
        private int position;

        public ThreeViewHoder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.style1);//需要漂亮的阴影
            oneMechanismClass = itemView.findViewById(R.id.one_mechanism_class);
            twoMechanismClass = itemView.findViewById(R.id.two_mechanism_class);
            threeMechanismClass = itemView.findViewById(R.id.three_mechanism_class);

        }

        /**
         * Like TwoViewHoder.bind, the row's data is not used. The same fixed image goes into all
         * three slots with rounded corners.
         */
        public void bind(int position) {
            ShadowDrawable.setShadowDrawable(constraintLayout, PdUtils.dip2px(context, 9), Color.parseColor("#33004080"),
                    PdUtils.dip2px(context, 9), 0, 18);
            oneMechanismClass.setBackgroundResource(0);
            twoMechanismClass.setBackgroundResource(0);
            threeMechanismClass.setBackgroundResource(0);

            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(oneMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(twoMechanismClass);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(threeMechanismClass);

        }
    }


    /**
     * Layout 4: one image inside a card with a shadow.
     */
    public class FourViewHoder extends RecyclerView.ViewHolder {
        private final ImageView mechanismIv;
        private final ConstraintLayout constraintLayout;


        public FourViewHoder(View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.style1);//需要漂亮的阴影
            mechanismIv = itemView.findViewById(R.id.mechanism_iv);
        }

        /**
         * The image and the shadow are set the same way for every row, whatever the position.
         */
        public void bind(int position) {

            ShadowDrawable.setShadowDrawable(constraintLayout, PdUtils.dip2px(context, 9), Color.parseColor("#33004080"),
                    PdUtils.dip2px(context, 9), 0, 18);
            mechanismIv.setBackgroundResource(0);
            Glide.with(context).load("https://img.zcool.cn/community/015cdb5d0215ada801205e4b34393e.jpg@1280w_1l_2o_100sh.jpg")
                    .transform((new GlideRoundTransform(context, 10)))
                    .into(mechanismIv);

        }
    }




}
