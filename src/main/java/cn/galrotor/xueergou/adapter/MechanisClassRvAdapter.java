/*
 * Shows an institution's courses as cards in a RecyclerView, filling title, introduction,
 * favourite count, minimum price and first banner image from each BusinessClassInfoBean entry.
 * Each bind stores the entry in its holder, and tapping the card opens ClassRecommendActivty for
 * that stored entry. The last row gets a fixed height and the other rows wrap their content, so
 * every bind sets the height again for recycled holders. A null list gives zero rows.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.ClassRecommendActivty;
import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

/**
 * 显示课程的recycleView
 */
public class MechanisClassRvAdapter extends RecyclerView.Adapter<MechanisClassRvAdapter.ViewHolder> {
    private String TAG="MechanisClassRvAdapter";
    private List<BusinessClassInfoBean.DataBeanX.DataBean> businessClassBean;
    private Context context;

    public MechanisClassRvAdapter(Context context, List<BusinessClassInfoBean.DataBeanX.DataBean> beans) {
        this.businessClassBean = beans;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while Glide and the dp conversions in binding use
        // the context passed to the constructor.
        View convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.mechanis_class_rv_item,parent,false);
        return  new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.position=position;
        if (businessClassBean!=null){
            holder.classRvItemClassName.setText(businessClassBean.get(position).getTitle());

            holder.mechanisClassRvItemClassRemark.setText(businessClassBean.get(position).getIntroduction());

            holder.classRvItemClassFollowCount.setText("关注 "+businessClassBean.get(position).getDeal_favorite());
            // A minimum price of 99 shows as "￥99"; joining with an empty string turns the value
            // into text.
            holder.mechanisClassRvItemClassFollowMoeny.setText("￥"+businessClassBean.get(position).getMin_price()+"");
            // Only the first banner URL is loaded; an empty banner list makes get(0) throw, and a
            // null element becomes the text "null".
            Glide.with(context).load(businessClassBean.get(position).getBanner().get(0)+"").into(holder.classRvItemClassIv);


            // The card shadow is set again on every bind, so recycled holders keep the same
            // background.
            ShadowDrawable.setShadowDrawable(holder.mechanisClassRvItemClassBg, Color.parseColor("#FFFFFF"),
                    PdUtils.dip2px(context, 6), Color.parseColor("#33004080"),
                    PdUtils.dip2px(context,6), 0, 10);




            // Stored for the click listener, which reads it when the card is tapped.
            holder.classBean2=businessClassBean.get(position);
            holder.position=position;

            // The last row gets a fixed height of 210dp. For a list of 5, that is position 4. A
            // recycled holder of the last row gets its own height back on any other row.
            if (position==businessClassBean.size()-1){
                ViewGroup.LayoutParams layoutParams=holder.mechanisClassRvParent.getLayoutParams();
                layoutParams.height=PdUtils.dip2px(context,210);
                holder.mechanisClassRvParent.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams=holder.mechanisClassRvParent.getLayoutParams();
                layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.mechanisClassRvParent.setLayoutParams(layoutParams);
            }



        }

    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give 0 rows.
        return businessClassBean!=null&&businessClassBean.size()!=0?businessClassBean.size():0;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        private  String TAG="ViewHolder";

        private final ConstraintLayout mechanisClassRvItemClassBg;
        private  int position;
        private MerchantListBean.DataBeanX.DataBean.DealBean classBean;
        /**
         * Set on each bind and read by the click listener; before the first bind it is null.
         */
        public BusinessClassInfoBean.DataBeanX.DataBean classBean2;
        private final ConstraintLayout mechanisClassRvParent;
        private  TextView classRvItemClassName;
        private final TextView mechanisClassRvItemClassRemark;
        private final TextView mechanisClassRvItemClassFollowMoeny;
        private final TextView classRvItemClassFollowCount;
        private final RoundImageView classRvItemClassIv;
        private final ImageView classCollection;

        public ViewHolder(View itemView) {
            super(itemView);
            classCollection=itemView.findViewById(R.id.mechanis_class_rv_item_class_collection);
            mechanisClassRvParent=itemView.findViewById(R.id.mechanis_class_rv_parent);

            classRvItemClassName = itemView.findViewById(R.id.mechanis_class_rv_item_class_name);
            mechanisClassRvItemClassRemark = itemView.findViewById(R.id.mechanis_class_rv_item_class_remark);
            mechanisClassRvItemClassFollowMoeny = itemView.findViewById(R.id.mechanis_class_rv_item_class_follow_moeny);
            classRvItemClassFollowCount = itemView.findViewById(R.id.mechanis_class_rv_item_class_follow_count);
            classRvItemClassIv = itemView.findViewById(R.id.mechanis_class_rv_item_class_iv);
            mechanisClassRvItemClassBg=itemView.findViewById(R.id.mechanis_class_rv_item_class_bg);

            // Registered once per holder; it reads classBean2 only when tapped instead of
            // capturing a bean, so a recycled holder opens the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This opens whatever classBean2 the latest bind stored, at its first package.
                    ClassRecommendActivty.startThis(itemView.getContext(),classBean2,0);
                }
            });
        }
    }
}
