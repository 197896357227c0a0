// Stand-in for MagicIndicator's CommonNavigator: one title view per adapter position (spread evenly in
// adjust mode, else in a horizontal scroller) with the adapter's indicator drawn over them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT;
    private CommonNavigatorAdapter adapter;
    private boolean followTouch = true, adjustMode;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private HorizontalScrollView scroller;
    private int selected, position;
    private float offset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** When set, titles and indicator move with a drag; else they change when a page is selected. */
    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds the views only on the first attach; unlike the library, a later setAdapter or
        // data change never rebuilds them.
        if (titles != null || adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout box = new FrameLayout(context);
        titles = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(context, i), adjustMode
                    ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, MATCH));
        }
        box.addView(titles, MATCH, MATCH);
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            box.addView((View) indicator, MATCH, MATCH);
        }
        if (adjustMode) {
            addView(box, MATCH, MATCH);
        } else {
            scroller = new HorizontalScrollView(context);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(box, LayoutParams.WRAP_CONTENT, MATCH);
            addView(scroller, MATCH, MATCH);
        }
        onPageSelected(selected);
        apply();
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (followTouch) {
            this.position = position;
            offset = positionOffset;
            apply();
        }
    }

    public void onPageSelected(int index) {
        selected = index;
        if (!followTouch) {
            position = index;
            offset = 0;
            apply();
        }
        if (titles == null) {
            return;
        }
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.getChildAt(i);
            if (i == index) {
                t.onSelected(i, n);
            } else {
                t.onDeselected(i, n);
            }
        }
        if (scroller != null && index < n) {
            View v = titles.getChildAt(index);
            scroller.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - scroller.getWidth() / 2, 0);
        }
    }

    /** The title at position is leaving by offset, the next one entering by it, the rest are left. */
    private void apply() {
        if (titles == null) {
            return;
        }
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.getChildAt(i);
            if (i == position + 1) {
                // Always passes leftToRight as true, whereas the library works out the drag
                // direction.
                t.onEnter(i, n, offset, true);
            } else {
                t.onLeave(i, n, i == position ? offset : 1, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, offset, titles);
        }
    }
}
