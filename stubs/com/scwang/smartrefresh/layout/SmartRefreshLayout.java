// Stand-in for SmartRefreshLayout 1.x: wraps one content view; a pull down at its top refreshes, a pull
// up at its bottom (or reaching the bottom, with auto load-more) loads more.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float dragRate = 0.5f;
    private int reboundDuration = 300;
    private boolean enableLoadMore = true, autoLoadMore = true, translateContent = true;
    private boolean noMoreData, dragging, pullDown, atBottom;
    private int state = IDLE, offset;
    private int[] primaryColors;
    private float startY;
    private final int touchSlop;
    private ValueAnimator animator;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            boolean bottom = canScroll(-1) && !canScroll(1);
            if (bottom && !atBottom && autoLoadMore && !dragging) {
                startLoadMore();
            }
            atBottom = bottom;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The srl XML attributes are not read here, unlike SmartRefreshLayout; settings come only from
     * the setters.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any number of children is accepted here, and the first that is neither header nor footer
        // becomes the content; SmartRefreshLayout throws a RuntimeException for more than three.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof RefreshFooter) {
                footer = (RefreshFooter) v;
            } else if (v instanceof RefreshHeader) {
                header = (RefreshHeader) v;
            } else if (content == null) {
                content = v;
            }
        }
        if (content instanceof RecyclerView) {
            // Told at once, where the window's scroll notice comes only with the next draw.
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    scrollWatcher.onScrollChanged();
                }
            });
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
            addView(footer.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (header == null) {
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
            addView(header.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (primaryColors != null) {
            header.setPrimaryColors(primaryColors);
        }
        // Drawn last, so a header that does not move the content lies over it.
        header.getView().bringToFront();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == content) {
                measureChild(v, widthSpec, heightSpec);
                w = v.getMeasuredWidth();
                h = v.getMeasuredHeight();
            } else {
                measureChild(v, widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int h = v.getMeasuredHeight();
            if (v == content) {
                // Content is placed at the top-left with no padding or margins; SmartRefreshLayout
                // applies both.
                v.layout(0, 0, v.getMeasuredWidth(), h);
            } else if (v == header.getView()) {
                v.layout(0, -h, r - l, 0);
            } else {
                v.layout(0, b - t, r - l, b - t + h);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        track(e);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    private void track(MotionEvent e) {
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The drag is a straight fraction of the finger's travel with no limit;
                    // SmartRefreshLayout damps the drag past the header height and caps it at a
                    // maximum drag rate.
                    int d = (int) ((y - startY) * dragRate);
                    drag(pullDown ? Math.max(d, 0) : Math.min(d, 0));
                } else if (state == IDLE && Math.abs(y - startY) > touchSlop) {
                    pullDown = y > startY;
                    dragging = pullDown ? !canScroll(-1) : enableLoadMore && !canScroll(1);
                    startY = y;
                    if (dragging && animator != null) {
                        animator.cancel();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void drag(int o) {
        moveTo(o);
        if (o > 0) {
            header.onState(o >= header.getView().getHeight() ? RefreshHeader.RELEASE : RefreshHeader.PULL);
        } else if (o < 0) {
            footer.onState(noMoreData ? RefreshHeader.DONE
                    : -o >= footer.getView().getHeight() ? RefreshHeader.RELEASE : RefreshHeader.PULL);
        }
    }

    private void release() {
        // With no refresh listener the pull only springs back; SmartRefreshLayout still refreshes
        // and finishes by itself after three seconds.
        if (offset > 0 && offset >= header.getView().getHeight() && refreshListener != null) {
            startRefresh();
        } else if (offset >= 0 || -offset < footer.getView().getHeight() || !startLoadMore()) {
            animateTo(0);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        header.onState(RefreshHeader.WORKING);
        animateTo(header.getView().getHeight());
        refreshListener.onRefresh(this);
    }

    private boolean startLoadMore() {
        if (state != IDLE || !enableLoadMore || noMoreData || loadMoreListener == null) {
            return false;
        }
        state = LOADING;
        footer.onState(RefreshHeader.WORKING);
        animateTo(-footer.getView().getHeight());
        loadMoreListener.onLoadMore(this);
        return true;
    }

    private void moveTo(int o) {
        offset = o;
        header.getView().setTranslationY(Math.max(o, 0));
        footer.getView().setTranslationY(Math.min(o, 0));
        if (content != null) {
            content.setTranslationY(translateContent || o < 0 ? o : 0);
        }
    }

    private void animateTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Starts a refresh after the current call returns, so a listener set right after is the one called. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE && refreshListener != null) {
                    startRefresh();
                }
            }
        });
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            header.onState(RefreshHeader.DONE);
            animateTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        finishLoadMore(0);
    }

    @Override
    public void finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    state = IDLE;
                    animateTo(0);
                }
                footer.onState(noMoreData ? RefreshHeader.DONE : RefreshHeader.PULL);
            }
        }, delayed);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        finishLoadMore(0);
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
        footer.onState(RefreshHeader.PULL);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        // Only the header takes the colours here; SmartRefreshLayout passes them to the footer as
        // well.
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    /** This layout never takes part in nested scrolling, so there is nothing to switch. */
    public void setEnableNestedScroll(boolean enabled) {
    }

    public void setEnableHeaderTranslationContent(boolean enabled) {
        translateContent = enabled;
    }

    public void setDragRate(float rate) {
        dragRate = rate;
    }

    public void setReboundDuration(int duration) {
        reboundDuration = duration;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }
}
