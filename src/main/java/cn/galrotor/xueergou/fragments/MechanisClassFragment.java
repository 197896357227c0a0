/*
 * Shows a shop's class deals in a vertical list with pull-to-refresh and manual load-more paging.
 * The host passes a nonzero shop id to onBusinessClassInfo, which sends message 2 so that
 * initRefresh runs through the handler; onResume also calls initRefresh directly. A refresh clears
 * dealBeans, resets page to 1 and fetches. A load-more advances page and fetches until page passes
 * pageCount, which is the last page reported by the latest response. dealBeans is the one list
 * that both the adapter and the network callback use.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.MechanisClassRvAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.callback.BusinessClassInfoUICallback;
import cn.galrotor.xueergou.callback.MechanisActivityToClassFragmentCallback;
import cn.galrotor.xueergou.presenter.BusinessClassInfoPresenter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MechanisClassFragment extends BaseFragment implements MechanisActivityToClassFragmentCallback {
    private String TAG = "MechanisClassFragment";
    private View view;
    private RecyclerView mechanisClassRv;
    private MechanisClassRvAdapter classRvAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows accumulated across pages. The adapter is built on this same list, so clearing or
     * appending here changes what is shown after a notify.
     */
    List<BusinessClassInfoBean.DataBeanX.DataBean> dealBeans = new ArrayList<>();
    /**
     * Zero means no shop has been chosen. onBusinessClassInfo ignores zero and keeps the previous
     * value.
     */
    private int shopId = 0;
    /**
     * Page number sent with each request. It starts at 1 and is set back to 1 on refresh.
     */
    private int page = 1;
    /**
     * Last page from the most recent response. It stays 0 until a response arrives, so an early
     * load-more moves page to 2, which is greater than 0, and stops.
     */
    private int pageCount;

    /**
     * Created on the fragment's thread, so message 2 runs initRefresh on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    initRefresh();
                    break;
            }
        }
    };

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup rootView) {
        view = layoutInflater.inflate(R.layout.fragment_mechanis_class, null);
        mechanisClassRv = view.findViewById(R.id.fragment_mechanis_class_rv);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set once here; initRv only swaps adapters.
        mechanisClassRv.setLayoutManager(linearLayoutManager);
        return view;
    }

    private void initRv() {
        classRvAdapter = new MechanisClassRvAdapter(getContext(), dealBeans);
        mechanisClassRv.setAdapter(classRvAdapter);
    }

    /**
     * Keeps load-more manual and requests an automatic refresh each time it is called. It then
     * installs the refresh and load-more listeners.
     */
    private void initRefresh() {
        refreshLayout.setDragRate(0.3f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The work runs 2000 ms later. finishRefresh is called as soon as the request is
                // sent, not when its response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and resetting page makes a refresh replace the rows rather than
                        // append to them. resetNoMoreData re-enables load-more after an earlier
                        // no-more state.
                        dealBeans.clear();
                        page = 1;
                        initData();
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With pageCount 3, page moves from 1 to 2 and then 3, fetching each time.
                        // The next call makes page 4, which is greater than 3, so the toast shows
                        // and load-more is locked until a refresh.
                        page++;
                        if (page > pageCount) {
                            Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * Requests the current shopId and page. A new adapter is built on the shared dealBeans list;
     * the callback appends rows, updates pageCount and tells the adapter.
     */
    private void initData() {
        BusinessClassInfoPresenter presenter = new BusinessClassInfoPresenter(new BusinessClassInfoUICallback() {
            @Override
            public void getClassInfoUICallback(final BusinessClassInfoBean.DataBeanX dataBeanX) {
                // Rows are appended and shown on the main thread.
                mechanisClassRv.post(new Runnable() {
                    @Override
                    public void run() {
                        // pageCount is updated from every response, so paging follows the server's
                        // latest count.
                        pageCount = dataBeanX.getLast_page();
                        dealBeans.addAll(dataBeanX.getData());
                        classRvAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // With shopId 12 and page 2, the query is "shop_id=12&page=2".
        presenter.doGetClassInfo("https://api.shop.example/v1/client/deal/info?","shop_id="+shopId+"&page="+page);
        // This runs on the main thread before the callback's posted Runnable can run, so
        // classRvAdapter is already set when notifyDataSetChanged is called.
        initRv();
    }

    @Override
    public void initImmersionBar() {
    }

    @Override
    public void onBusinessClassInfo(int shopId) {
        // A zero id is ignored. A nonzero id is stored before message 2, so the refresh requests
        // that shop.
        if (shopId != 0) {
            Log.e(TAG, "onBusinessClassInfo: " + shopId);
            this.shopId = shopId;
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume repeats the setup and requests a refresh. If no shop has been set, the
        // request uses shop_id=0.
        initRefresh();
    }
}
