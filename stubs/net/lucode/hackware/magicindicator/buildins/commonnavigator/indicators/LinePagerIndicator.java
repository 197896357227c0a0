// Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title that slides with
// the pager; its two ends move by their own interpolators.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title, or only its text. */
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1;
    private int mode = MODE_MATCH_EDGE;
    private int[] colors = {0xFF000000};
    private Interpolator startInterpolator = new LinearInterpolator(), endInterpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, ViewGroup titles) {
        this.position = position;
        this.offset = positionOffset;
        this.titles = titles;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = titles == null ? 0 : titles.getChildCount();
        if (position >= n) {
            return;
        }
        View a = titles.getChildAt(position), b = titles.getChildAt(Math.min(position + 1, n - 1));
        float h = 3 * getResources().getDisplayMetrics().density;
        float left = edge(a, true) + (edge(b, true) - edge(a, true)) * startInterpolator.getInterpolation(offset);
        float right = edge(a, false) + (edge(b, false) - edge(a, false)) * endInterpolator.getInterpolation(offset);
        line.set(left, getHeight() - h, right, getHeight());
        // Takes the current title's colour only; the library blends it toward the next title's
        // colour as the offset grows.
        paint.setColor(colors[position % colors.length]);
        // Rounds the ends by half the fixed 3 dp height; the library's round radius defaults to 0,
        // giving square ends.
        canvas.drawRoundRect(line, h / 2, h / 2, paint);
    }

    private float edge(View v, boolean left) {
        float inset = 0;
        if (mode == MODE_WRAP_CONTENT && v instanceof TextView) {
            TextView t = (TextView) v;
            inset = (v.getWidth() - t.getPaint().measureText(t.getText().toString()) * v.getScaleX()) / 2;
        }
        return left ? v.getLeft() + inset : v.getRight() - inset;
    }
}
