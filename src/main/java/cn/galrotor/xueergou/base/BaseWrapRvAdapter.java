/*
 * Abstract RecyclerView adapter that forwards the two framework hooks, holder creation and
 * binding, straight to the abstract createviewHolder and onBindView. Subclasses supply the holder
 * and the binding logic and never override the framework methods directly.
 */
package cn.galrotor.xueergou.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseWrapRvAdapter extends RecyclerView.Adapter<BaseWrapRvAdapter.ViewHolder> {
    @Override
    public BaseWrapRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createviewHolder(parent, viewType);
    }

    public abstract BaseWrapRvAdapter.ViewHolder createviewHolder(ViewGroup parent, int viewType);

    /**
     * Receives the holder typed as RecyclerView.ViewHolder, wider than the inner ViewHolder, so
     * implementations need a cast to use the inner type.
     */
    public abstract void  onBindView(final RecyclerView.ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(BaseWrapRvAdapter.ViewHolder holder, int position) {
        onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing adapter instance and must
     * be created inside the adapter or through adapter.new.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
