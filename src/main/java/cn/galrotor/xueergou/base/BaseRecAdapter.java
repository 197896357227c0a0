/*
 * Generic RecyclerView adapter: subclasses build holders in onCreateHolder and bind each list
 * item, with its position, in onHolder.
 */
package cn.galrotor.xueergou.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row per list item. context and the parent are set before onCreateHolder runs, so
 * getViewByRes can inflate with the RecyclerView's layout params.
 */
public abstract class BaseRecAdapter<T, VH extends BaseRecViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> list;
    protected Context context;
    /**
     * The last parent given to onCreateViewHolder; getViewByRes needs it and context, so it works
     * only from onCreateHolder onward.
     */
    private ViewGroup parent;

    public BaseRecAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        context = parent.getContext();
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public View getViewByRes(int res) {
        // With attachToRoot false, the row gets the parent's layout params but is returned
        // unattached for RecyclerView to add.
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    public abstract void onHolder(VH holder, T bean, int position);

    public abstract VH onCreateHolder();
}
