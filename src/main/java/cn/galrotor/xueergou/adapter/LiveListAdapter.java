/*
 * Lists live-stream entries in a RecyclerView, one card per bean showing its shop name and image
 * with a drop shadow. All binding happens in the three-argument onBindViewHolder, which
 * RecyclerView calls directly. Because that overload is overridden, the empty two-argument form is
 * never reached from it. A tap opens LiveHomePageActivity with the whole list and the tapped
 * index.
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
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.LiveHomePageActivity;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {

    private Context mContext;
    private boolean isScrolling = false;
    private List<LiveListBean.DataBeanX.DataBean> dataBeans;

    /**
     * The raw list is stored by reference and must hold LiveListBean.DataBeanX.DataBean elements;
     * later changes to it by the caller appear after a notify call.
     */
    public LiveListAdapter(Context context,List data){
        this.mContext = context;
        this.dataBeans = data;
    }
    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    @NonNull
    @Override
    public LiveListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_list, parent, false);
        return new LiveListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LiveListAdapter.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
       // bind reads dataBeans at this position, so the list must still contain it when the holder
       // is bound.
       holder.bind(position);
        // A new listener replaces the previous one on each bind, so the captured position is the
        // row just bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveHomePageActivity.startThis(mContext, dataBeans, position);
            }
        });

    }


    @Override
    public void onBindViewHolder (@NonNull LiveListAdapter.ViewHolder holder, int position) {

    }

    /**
     * Ids equal positions, so an item's id changes whenever items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView live_mechanism_name;
        RoundImageView live_img;
        ConstraintLayout item_live_list;
        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            item_live_list = itemView.findViewById(R.id.item_live_list);
            live_img = itemView.findViewById(R.id.live_img);
            live_mechanism_name = itemView.findViewById(R.id.live_mechanism_name);
        }


        public void bind(int position) {

            // The two 9dp sizes are converted to pixels for the screen, while the last two
            // integers are passed unconverted.
            ShadowDrawable.setShadowDrawable(itemView,PdUtils.dip2px(mContext,9),
                    Color.parseColor("#33004080"), PdUtils.dip2px(mContext,9),0,18);

            live_mechanism_name.setText(dataBeans.get(position).getShop().getShop_name());
            Glide.with(mContext).load(dataBeans.get(position).getShop().getImage()).into(live_img);

        }
    }

}
