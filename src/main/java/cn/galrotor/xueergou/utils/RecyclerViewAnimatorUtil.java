/*
 * Disables a RecyclerView's item animations by zeroing all four durations and, where supported,
 * the change animation.
 */
package cn.galrotor.xueergou.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

public class RecyclerViewAnimatorUtil {

    /**
     * Turns off the item animations, so updated rows do not flash.
     */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator == null) {
            return;
        }
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        // setSupportsChangeAnimations exists only on SimpleItemAnimator, so other animators get
        // just the zero durations.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
