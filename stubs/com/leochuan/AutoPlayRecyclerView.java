// Stand-in for leochuan's AutoPlayRecyclerView: while attached, smooth-scrolls every 2 s from the item
// at its centre to the next one, wrapping to the first.
package com.leochuan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class AutoPlayRecyclerView extends RecyclerView {
    /**
     * Always 2 s and forward; leochuan's view reads timeInterval and direction attributes and
     * pauses while touched, which this stub does not.
     */
    private static final int INTERVAL = 2000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Adapter adapter = getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                View centre = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
                int position = centre == null ? -1 : getChildAdapterPosition(centre);
                smoothScrollToPosition((position + 1) % adapter.getItemCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPlayRecyclerView(Context context) {
        this(context, null);
    }

    public AutoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
