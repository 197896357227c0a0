/*
 * Gives every item the same four offsets, looked up from the map on each getItemOffsets call. The
 * map is kept rather than copied, so later changes to it apply at the next layout pass.
 */
package cn.galrotor.xueergou.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Item spacing in px, read from the keys top_decoration, bottom_decoration, left_decoration and
 * right_decoration; a missing key means 0.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private HashMap<String, Integer> spaces;

    public SpacesItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = get("top_decoration");
        outRect.bottom = get("bottom_decoration");
        outRect.left = get("left_decoration");
        outRect.right = get("right_decoration");
    }

    private int get(String key) {
        Integer value = spaces.get(key);
        // Unboxing a null Integer would throw, hence the explicit 0 default.
        return value == null ? 0 : value;
    }
}
