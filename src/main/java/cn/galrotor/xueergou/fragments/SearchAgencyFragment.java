/*
 * Lists live sessions page by page with pull-to-refresh and load-more, and has a button that opens
 * SearchActivity. Every resume requests an automatic refresh. A refresh clears the list, resets
 * page to 1 and asks HomeDataPresenter for a page of 5; load-more asks for the next page until
 * page passes pageCount. Results arrive in onGetLiveList and go to the handler as message 2. On
 * the main thread they are appended, and initLiveList builds a new adapter over the shared list.
 * The scroll listener pauses Glide while scrolling and rebinds the newest range start..end when
 * scrolling stops.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.SearchActivity;
import cn.galrotor.xueergou.adapter.LiveListAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataCallback;
import cn.galrotor.xueergou.presenter.HomeDataPresenter;
import cn.galrotor.xueergou.utils.RecyclerViewAnimatorUtil;
import cn.galrotor.xueergou.view.NoAlphaItemAnimator;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchAgencyFragment extends BaseFragment implements View.OnClickListener, HomeDataCallback {
    private View view;
    private RecyclerView titleList;
    private HomeDataPresenter homeDataPresenter;
    /**
     * The one list used by every adapter built in initLiveList, so adding or clearing rows here
     * changes what is shown.
     */
    private List<LiveListBean.DataBeanX.DataBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private Intent intent;
    private ConstraintLayout searchBtn;
    /**
     * start and end bound the rows added by the latest page. pageCount is the last page from the
     * latest response and is 0 before the first one.
     */
    private int page = 1, pageCount, start, end;
    /** The scroll listener of the current adapter; a new adapter replaces it. */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Message 2 carries the LiveListBean in obj, so appending and rebinding happen on the main
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The page's rows are added here, on the main thread.
                    LiveListBean dataBean = (LiveListBean) msg.obj;
                    start = list.size();
                    list.addAll(dataBean.getData().getData());
                    end = list.size();
                    pageCount = dataBean.getData().getLast_page();
                    // A new adapter and scroll listener are built after every page, not just the
                    // first.
                    initLiveList();
                    break;
            }
        }
    };

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup rootView) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fragment_title, null);
        }
        // A new presenter is created each time the view is built. Of its callbacks, this fragment
        // acts only on onGetLiveList.
        homeDataPresenter = new HomeDataPresenter(this);
        initView();
        return view;
    }

    private void initView() {
        searchBtn = view.findViewById(R.id.title_search_btn);
        titleList = view.findViewById(R.id.title_list);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        initListener();
        // Listeners are installed when the view is built, before onResume's autoRefresh relies on
        // them.
        initRefresh();
    }

    private void initListener() {
        searchBtn.setOnClickListener(this);
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_search_btn:
                intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initRefresh() {
        refreshLayout.setDragRate(0.3f);
        refreshLayout.setReboundDuration(1000);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload runs 2000 ms later. finishRefresh is called as soon as the request is
                // sent, not when its response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cached list and image memory are cleared before the fetch, so a
                        // refresh replaces all rows; the adapter is told at once.
                        list.clear();
                        if (titleList.getAdapter() != null) {
                            titleList.getAdapter().notifyDataSetChanged();
                        }
                        HomeRecommendFragment.clearMemoryCache(getContext());
                        page = 1;
                        parsingLiveListJson();
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout rl) {
                // The next page while there is one, as on the home recommend tab.
                page = page + 1;
                if (page > pageCount) {
                    Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    parsingLiveListJson();
                    // Closes the load-more footer 1000 ms later, whether or not the page has
                    // arrived.
                    refreshLayout.finishLoadMore(1000);
                }
            }
        });
    }

    private void initLiveList() {
        // canScrollVertically returns true without exception, so vertical scrolling is never
        // blocked.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Up to 200 off-screen item views are cached for reuse.
        titleList.setItemViewCacheSize(200);
        titleList.setLayoutManager(layoutManager);
        titleList.setItemAnimator(new NoAlphaItemAnimator());
        RecyclerViewAnimatorUtil.closeDefaultAnimator(titleList);
        final LiveListAdapter liveListAdapter = new LiveListAdapter(getContext(), list);
        // Set before setAdapter, because RecyclerView rejects a stable-id change once the adapter
        // has observers.
        liveListAdapter.setHasStableIds(true);
        // The listener of the previous adapter goes, so only this one runs on each scroll.
        titleList.removeOnScrollListener(scrollListener);
        titleList.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 空闲时刷新剩下的数据
                    liveListAdapter.setScrolling(false);
                    // 继续刷新没加载完的数据
                    liveListAdapter.notifyItemRangeChanged(start, end - start);
                    //重启加载图片
                    Glide.with(getContext()).resumeRequests();
                } else {
                    // 滑动时停止图片加载
                    liveListAdapter.setScrolling(true);
                    //拖动时暂停加载图片
                    Glide.with(getContext()).pauseRequests();
                    HomeRecommendFragment.clearMemoryCache(getContext());
                }
            }
        });
        titleList.setAdapter(liveListAdapter);
    }

    private void parsingLiveListJson() {
        // From page 6 onward, each fetch first calls clearMemoryCache.
        if (page > 5) {
            HomeRecommendFragment.clearMemoryCache(getContext());
        }
        // For page 3 the query is "&limit=5&page=3", so each page holds at most 5 rows.
        homeDataPresenter.doLiveList("https://api.shop.example/v1/client/live/list?", "&limit=5&page=" + page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this tab reloads from page 1, dropping pages loaded earlier.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onBannerImageResult(List<String> bannerUrls) {

    }

    @Override
    public void onBannerHrefResult(List<String> bannerHrefUrls) {

    }

    @Override
    public void onHomeCategoryResult(List<String> dataBeans) {

    }

    @Override
    public void onMerchantListUIResult(MerchantListBean merchantListBean) {

    }

    @Override
    public void onMerchantListNullResult(String s) {

    }

    @Override
    public void onCategoryMechantListResult(MerchantListBean merchantListBean) {

    }

    @Override
    public void onCategoryMechantListNullResult(String s) {

    }

    @Override
    public void onGetVideoList(List<VideoBean.DataBeanX.DataBean> dataBeans) {

    }

    /**
     * A null result is ignored. Message 2 records, on the main thread, the size before and after
     * appending, so 5 existing rows plus 5 new ones give start 5 and end 10.
     */
    @Override
    public void onGetLiveList(LiveListBean dataBean) {
        if (dataBean != null) {
            handler.obtainMessage(2, dataBean).sendToTarget();
        }
    }
}
