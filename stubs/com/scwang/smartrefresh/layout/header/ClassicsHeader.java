// Stand-in for SmartRefreshLayout's ClassicsHeader: a spinner beside a text naming the pull state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    protected final ProgressBar progress;
    private final TextView text;
    private final String[] texts;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, new String[]{"下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成"});
    }

    /** texts holds one line per state. */
    protected ClassicsHeader(Context context, AttributeSet attrs, String[] texts) {
        super(context, attrs);
        this.texts = texts;
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        // No arrow or last-update time line here, unlike ClassicsHeader; the spinner is the only
        // image and shows only while WORKING.
        progress = new ProgressBar(context);
        addView(progress, dp(20), dp(20));
        text = new TextView(context);
        text.setPadding(dp(10), 0, 0, 0);
        addView(text);
        onState(PULL);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onState(int state) {
        text.setText(texts[state]);
        progress.setVisibility(state == WORKING ? VISIBLE : GONE);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            text.setTextColor(colors[1]);
        }
    }
}
