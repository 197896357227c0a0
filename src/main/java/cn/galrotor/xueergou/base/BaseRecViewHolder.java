/*
 * Thin RecyclerView.ViewHolder subclass that only hands the item view to the superclass
 * constructor.
 */
package cn.galrotor.xueergou.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }
}
