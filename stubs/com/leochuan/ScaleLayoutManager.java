// Stand-in for leochuan's ScaleLayoutManager: items in a horizontal row, itemSpace apart, scaled down
// the further they are from the centre; flings and smooth scrolls settle an item in the centre.
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleLayoutManager extends LinearLayoutManager {
    private static final float MIN_SCALE = 0.8f;
    private int itemSpace;
    /** Items further than half this many item widths from the centre are hidden; 0 shows all. */
    private int maxVisibleItemCount;
    private final RecyclerView.ItemDecoration space = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = itemSpace;
        }
    };

    public ScaleLayoutManager(Context context, int itemSpace) {
        // A plain LinearLayoutManager, so the first item starts at the left edge; leochuan's
        // ScaleLayoutManager lays items out itself with the current one centred.
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setMaxVisibleItemCount(int maxVisibleItemCount) {
        this.maxVisibleItemCount = maxVisibleItemCount;
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(space);
        view.addItemDecoration(space);
        if (view.getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(view);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void scaleChildren() {
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            float away = Math.abs((getDecoratedLeft(v) + getDecoratedRight(v)) / 2f - centre) / Math.max(v.getWidth(), 1);
            float scale = 1 - (1 - MIN_SCALE) * Math.min(away, 1);
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setVisibility(maxVisibleItemCount > 0 && away > maxVisibleItemCount / 2f ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
