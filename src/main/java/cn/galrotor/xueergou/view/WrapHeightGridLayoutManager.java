package cn.galrotor.xueergou.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.galrotor.xueergou.adapter.PopRvAdapter;

/**
 * Grid whose height wraps its rows: rows times the adapter's item height plus the first item's
 * decoration. Until the item height is known (0), the grid measures its laid out children.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {
    private final PopRvAdapter adapter;

    public WrapHeightGridLayoutManager(Context context, int spanCount, PopRvAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return adapter.getItemHeight() == 0;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int itemHeight = adapter.getItemHeight();
        if (itemHeight == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        Rect insets = new Rect();
        if (getChildCount() > 0) {
            calculateItemDecorationsForChild(getChildAt(0), insets);
        }
        int rows = (getItemCount() + getSpanCount() - 1) / getSpanCount();
        int height = rows * (itemHeight + insets.top + insets.bottom) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
