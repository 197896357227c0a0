/*
 * Rounds the corners by clipping the view to its outline rather than changing the bitmap, so any
 * drawable is clipped the same way.
 */
package cn.galrotor.xueergou.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import cn.galrotor.xueergou.utils.PdUtils;

/**
 * ImageView whose content is clipped to a rectangle with 8dp round corners.
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed in px at construction; for example, 8dp at density 3.0 gives 24.5,
        // truncated to 24.
        final int radius = PdUtils.dip2px(context, 8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current size each time the outline is computed.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // An outline provider alone only shapes the shadow; clipping must be enabled separately.
        // Both calls need API 21.
        setClipToOutline(true);
    }
}
