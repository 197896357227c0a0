/*
 * Stacks a loading view, a success view, a network error view and an empty view in one
 * FrameLayout, and shows only the view that matches currentStatus. NONE hides all four. Each view
 * is created and added the first time the UI is switched, and later switches only change
 * visibility. Subclasses supply the success and empty views, and the base class inflates the other
 * two from layouts.
 */
package cn.galrotor.xueergou.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galrotor.xueergou.MyApplication;
import cn.galrotor.xueergou.R;

public abstract class UILoader  extends FrameLayout{
    /*
    UI状态枚举
    * 五种状态：填充状态（显示进度）、成功状态、错误状态、空视图状态、初始无状态*/
    private OnRetryClickListener onRetryClickListener = null;
    private String UILoaderTAG = "UILoader";

    /**
     * Each value except NONE maps to exactly one visible child view.
     */
    public enum UIStatus {
        LOADING, SUCCESS, NEWTWORK_ERROR, EMPTY,NONE
    }

    /* ui状态赋初值*/
    public UIStatus currentStatus = UIStatus.NONE;

    /*加载视图，成功视图，网络错误视图，空数据视图*/
    private View loadingView;
    private View successView;
    private View networkErrorView;
    private View emptyView;

    /**
     * init() builds all four views here, so a subclass's getSuccessView and getEmptyView run
     * before the subclass constructor's own body.
     */
    public UILoader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UILoader(@NonNull Context context) {
        this(context, null);
    }

    public UILoader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*更新UI状态*/
    public void updateStatus(UIStatus uiStatus) {
        // The status is stored at once, but the view switch runs later on the application handler.
        // When several calls come quickly, each posted switch reads whatever status was set last.
        currentStatus = uiStatus;
        /*更新到主线程操作*/
        MyApplication.getHandler().post(new Runnable() {
            @Override
            public void run() {
                switchUIByCurrentStatus();
            }
        });
    }

    private void init() {
        switchUIByCurrentStatus();
    }

    /*根据当前状态，切换视图*/
    private void switchUIByCurrentStatus() {
        //加载视图
        if (loadingView == null) {
            // The null check makes each view get added only once, even though the switch runs on
            // every status update.
            loadingView = getLoadingView();
            addView(loadingView);
        }

        loadingView.setVisibility(currentStatus == UIStatus.LOADING ? VISIBLE : GONE);
        //成功视图
        if (successView == null) {
            successView = getSuccessView(this);
            addView(successView);
        }

        successView.setVisibility(currentStatus == UIStatus.SUCCESS ? VISIBLE : GONE);
        //网络错误视图
        if (networkErrorView == null) {
            networkErrorView = getNetworkErrorView();
            addView(networkErrorView);
        }
        Log.e("----------------", currentStatus.toString());
        networkErrorView.setVisibility(currentStatus == UIStatus.NEWTWORK_ERROR ? VISIBLE : GONE);
        //空数据视图
        if (emptyView == null) {
            emptyView = getEmptyView(this);
            addView(emptyView);
        }
        emptyView.setVisibility(currentStatus == UIStatus.EMPTY ? VISIBLE : GONE);
    }

    public View getLoadingView() {
        /*view 根视图*/
        /*attachToRoot false 将当前布局资源返回*/
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_layout, this, false);
        return loadingView;
    }

    public View getNetworkErrorView() {
        View netWorkErrorView = LayoutInflater.from(getContext()).inflate(R.layout.network_error_layout, this, false);
        return netWorkErrorView;
    }

    /**
     * The listener is only stored here; nothing in this class calls it.
     */
    public void setOnRetryClickListenter(OnRetryClickListener retryClickListenter) {
        this.onRetryClickListener = retryClickListenter;
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    /*成功view*/
    protected abstract View getSuccessView(ViewGroup container);
    /*空数据视图*/
    protected abstract View getEmptyView(ViewGroup container);
}
