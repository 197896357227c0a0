/*
 * Binds a list of sign-up orders to card rows. Each row shows a rounded cover image, a shadowed
 * card, class and institution names, a cost prefixed with a yen sign, and a status tag whose text
 * and colors come from the order's type string. The type string is first mapped to a numeric
 * status, and that status picks the tag styling. Tapping a row opens OrderDetailsActivity for the
 * order at the position last bound to that holder.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.OrderDetailsActivity;
import cn.galrotor.xueergou.bean.SignUpOrderBean;
import cn.galrotor.xueergou.utils.GlideRoundTransform;
import cn.galrotor.xueergou.utils.ShadowUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class SignupOrderVpItemRvAdapter extends RecyclerView.Adapter<SignupOrderVpItemRvAdapter.ViewHodler> {

    private Context context;
    /**
     * Held by reference, not copied, and read live on every bind and click, so changes to the
     * caller's list need a RecyclerView notify call for the rows to match.
     */
    private List<SignUpOrderBean> signUpOrderBeans;

    public SignupOrderVpItemRvAdapter(Context context, List<SignUpOrderBean> signUpOrderBeans) {
        this.context = context;
        this.signUpOrderBeans = signUpOrderBeans;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signuporder, parent, false);
        ViewHodler viewHodler = new ViewHodler(view);
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        //orderStatus：0是学习中，1是未付款，2是退款中，-1是未知状态
        int orderStatus = 0;

        Glide.with(context).load(signUpOrderBeans.get(position).getImageUrl()).transform(new GlideRoundTransform(context, 10)).into(holder.signupIv);
        //加阴影
        ShadowUtil shadowUtil = new ShadowUtil(context);
        // A new ShadowUtil is built and the shadow reapplied to the card on every bind, including
        // each time a holder is reused.
        shadowUtil.addShadowAll(holder.signupCl, "#FFFFFF", 10, "#33004080", 0, 15);
        holder.signupClassName.setText(signUpOrderBeans.get(position).getClassName());
        holder.signupMechanisName.setText(signUpOrderBeans.get(position).getMechanisName());
        holder.signupCost.setText("￥ " + signUpOrderBeans.get(position).getOrderCost());

        // The string switch below throws NullPointerException if the bean has no order type; any
        // unrecognised value maps to -1.
        String orderType = signUpOrderBeans.get(position).getOrderType();
        switch (orderType) {
            case "unpaid":
                orderStatus = 1;
                break;
            case "apply_refund":
                orderStatus = 2;
                break;
            case "paid":
                orderStatus = 0;
                break;
            default:
                orderStatus = -1;
                break;
        }

        // Status -1 matches no case, so the tag text, colors and background stay as whatever this
        // recycled holder last showed, or as the layout defaults for a fresh holder.
        switch (orderStatus) {
            //0是学习中
            case 0:
                holder.signupType.setText("学习中");
                holder.signupType.setTextColor(context.getResources().getColor(R.color.learning_tv_color));
                holder.signupType.setBackground(context.getResources().getDrawable(R.drawable.signup_order_vp_item_order_type_learning));
                holder.signupCost.setTextColor(context.getResources().getColor(R.color.learning_tv_color));
                break;
            //1是未付款
            case 1:
                holder.signupType.setText("未付款");
                holder.signupType.setTextColor(context.getResources().getColor(R.color.learning_tv_unpaid));
                holder.signupType.setBackground(context.getDrawable(R.drawable.signup_order_vp_item_order_type_unpaid));
                holder.signupCost.setTextColor(context.getResources().getColor(R.color.learning_tv_unpaid));
                break;
            //2是退款中
            case 2:
                holder.signupType.setText("退款中");
                holder.signupType.setTextColor(context.getResources().getColor(R.color.learning_tv_refund));
                holder.signupType.setBackground(context.getDrawable(R.drawable.signup_order_vp_item_order_type_refund));
                holder.signupCost.setTextColor(context.getResources().getColor(R.color.learning_tv_refund));
                break;
        }
        // Stored so that the click listener, created once in the holder constructor, opens the
        // order this holder currently shows rather than the one it was first built for.
        holder.position = position;
    }


    @Override
    public int getItemCount() {
        return signUpOrderBeans.size();
    }

    /**
     * Looks up the card's child views once at creation; being an inner class, it reads the
     * adapter's list directly in its click listener.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private final ImageView signupIv;
        private final ConstraintLayout signupCl;
        private final TextView signupClassName;
        private final TextView signupMechanisName;
        private final TextView signupType;
        private final TextView signupCost;
        /**
         * Row index of the most recent bind; set only in onBindViewHolder.
         */
        private int position;

        public ViewHodler(final View itemView) {
            super(itemView);
            signupIv = itemView.findViewById(R.id.item_signup_iv);
            signupCl = itemView.findViewById(R.id.item_signup_cl);
            signupClassName = itemView.findViewById(R.id.item_signup_class_name);
            signupMechanisName = itemView.findViewById(R.id.item_signup_mechanis_name);
            signupType = itemView.findViewById(R.id.item_signup_type);
            signupCost = itemView.findViewById(R.id.item_signup_cost);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the order at click time, so it gets whatever entry the list currently
                    // holds at that index.
                    OrderDetailsActivity.startThis(itemView.getContext(), signUpOrderBeans.get(position));
                }
            });

        }
    }
}
