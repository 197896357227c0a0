/*
 * Shows a list of category strings. Tapping one reports it to the registered listener and switches
 * the given ViewPager to the page with the same index. The adapter also records a measured item
 * height, which callers read through getItemHeight.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.galrotor.xueergou.R;

import java.util.List;

public class PopRvAdapter extends RecyclerView.Adapter<PopRvAdapter.ViewHolder>{
    private String TAG = "PopRvAdapter";
    private Context context;
    private ViewPager viewPager;
    private List<String> datas;
    private int itemHeight;
    private OnItemClickListener onItemClickListener;
    /**
     * Holds the most recently inflated item view and is overwritten by each onCreateViewHolder
     * call.
     */
    private View view;
    public interface OnItemClickListener {
        void  onItemClick(View view, int position);
    }

    public PopRvAdapter(Context context, ViewPager vp, List<String> datas) {
        this.context=context;
        this.viewPager=vp;
        this.datas=datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflated with a null parent, so the layout params on the item's root in XML are not
         // applied.
         view= LayoutInflater.from(context).inflate(R.layout.item_poprv_adapter, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.categoryTv.setText(datas.get(position));
        holder.position=position;
        // The handler is replaced on every bind, so it always uses this bind's position for the
        // pager.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the holder's current layout position, while the pager uses the
                // position captured at bind time. setOnItemClickListener has to be called before
                // any item is clicked, because the listener is called without a null check.
                onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                viewPager.setCurrentItem(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout categoryBg;
        private final TextView categoryTv;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryBg = itemView.findViewById(R.id.category_bg);
            categoryTv = itemView.findViewById(R.id.category_tv);

            // Before every draw of any item, itemHeight takes the measured height of the last
            // inflated view. Returning true lets the draw go ahead.
            itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight= view.getMeasuredHeight();
                    return true;
                }
            });
        }
    }

    /**
     * Stays 0 until an item has gone through a pre-draw pass.
     */
    public int getItemHeight() {

        return itemHeight;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
