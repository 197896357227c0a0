/*
 * Shows a paged feed of study posts with pull-to-refresh and load-more. initData asks
 * StudyFeedPresenter for one page, filtered by shop when shopId is set and otherwise by the city
 * stored in the UserCity table. The presenter reports through the StudyFeedUICallback methods,
 * which forward to the Handler, so list changes happen on the handler's thread. page and pageCount
 * drive paging: page 1 replaces the list, higher pages append, and pageCount from the last
 * response ends load-more. onShopId switches the feed to one shop and triggers an automatic
 * refresh.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import cn.galrotor.xueergou.adapter.StudyItemAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.StudyFeedBean;
import cn.galrotor.xueergou.callback.MechanisActivityToStudyItemFragmentCallback;
import cn.galrotor.xueergou.callback.StudyFeedUICallback;
import cn.galrotor.xueergou.presenter.StudyFeedPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习动态列表
 */
public class StudyItemFragment extends BaseFragment implements StudyFeedUICallback, MechanisActivityToStudyItemFragmentCallback {

    private View view;
    private SmartRefreshLayout studyRefreshlayout;
    private RecyclerView contentRv;
    /**
     * page is the 1-based page to request next. pageCount is last_page from the most recent
     * response and stays 0 until one arrives.
     */
    private int page = 1, pageCount;
    private String TAG = "StudyItemFragment";
    /**
     * The adapter built in initRv holds this list, so it is changed in place and never replaced.
     */
    private List<StudyFeedBean.DataBeanX.DataBean> list = new ArrayList<>();
    private StudyFeedPresenter studyFeedPresenter;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    Log.e(TAG, "handleMessage: " + data.get("msg"));
                    break;
                case 2:
                    StudyFeedBean studyFeedBean = (StudyFeedBean) msg.obj;
                    pageCount = studyFeedBean.getData().getLast_page();
                    // A page-1 result replaces the list. After a pull-to-refresh the old posts are
                    // dropped before the new five are added, while a page-3 result appends after
                    // pages 1 and 2.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(studyFeedBean.getData().getData());
                    contentRv.getAdapter().notifyDataSetChanged();
                    break;
                case 3:
                    studyRefreshlayout.autoRefresh();
                    break;



            }
        }
    };
    /**
     * 0 means no shop is chosen, so initData uses the city feed.
     */
    private int shopId = 0;

 

    public StudyItemFragment() {
        // Required empty public constructor
    }

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        view = layoutInflater.inflate(R.layout.fragment_study_item, null);
        studyFeedPresenter = new StudyFeedPresenter(this);
        initView();
        initData();
        return view;
    }

    private void initData() {
        if (shopId!=0){
            // Builds the query from the shop id, a limit of five and the current page.
            String shipParse = "shop_id=" + shopId + "&limit=5&page=" + page+"&limit=5";
            studyFeedPresenter.doGetStudyFeedData("https://api.learnapp.example/v1/client/shop/feed?", shipParse);
        }else {
            DBHelper dbHelper = DBHelper.getInstance(getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Only the first row of UserCity's userCity column is used as the city.
            Cursor query = db.query("UserCity", new String[]{"userCity"}, null, null, null, null, null);
            query.moveToFirst();
            String parse = "city=" + query.getString(query.getColumnIndex("userCity")) + "&limit=5&page=" + page;
            studyFeedPresenter.doGetStudyFeedData("https://api.learnapp.example/v1/client/feed?", parse);
            // The presenter receives only the built string, so the database and cursor can be
            // closed right after the call.
            db.close();
            query.close();
        }

        // The first load builds the adapter over the list; later loads only change the list, so the
        // list keeps its place.
        if (contentRv.getAdapter() == null) {
            initRv();
        }
    }

    private void initView() {
        studyRefreshlayout = view.findViewById(R.id.study_refreshlayout);
        contentRv = view.findViewById(R.id.study_content);

        initRefresh();
    }

    @Override
    public void initImmersionBar() {

    }

    private void initRefresh() {

        // A drag rate of 0.3 means the header moves less than the finger, and rebounds take 300
        // ms.
        studyRefreshlayout.setDragRate(0.3f);
        studyRefreshlayout.setReboundDuration(300);
        studyRefreshlayout.setEnableLoadMore(true);

        //下拉刷新
        studyRefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload of page 1 starts after 2000 ms. finishRefresh runs as soon as the
                // request is issued, not when data arrives. resetNoMoreData re-enables load-more
                // after it was closed.
                studyRefreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData();
                        studyRefreshlayout.finishRefresh();
                        studyRefreshlayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });

        //加载更多
        studyRefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Waits 2000 ms before deciding whether another page exists.
                studyRefreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page advances before the check. With pageCount 3 and page 3 loaded, page
                        // becomes 4, the toast shows and load-more closes until a refresh resets
                        // it and sets page back to 1.
                        page++;
                        if (page > pageCount) {
                            Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                            studyRefreshlayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            studyRefreshlayout.setEnableLoadMore(true);
                            studyRefreshlayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });


    }

    private void initRv() {
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        StudyItemAdapter studyItemAdapter = new StudyItemAdapter(getContext(), list);
        contentRv.setAdapter(studyItemAdapter);
    }


    @Override
    public void uiGetStudyFeedDataSuccessCallback(StudyFeedBean studyFeedBean) {
        if (studyFeedBean != null) {
            Log.e(TAG, "uiGetStudyFeedDataSuccessCallback: " + studyFeedBean.getCode());
            handler.obtainMessage(2, studyFeedBean).sendToTarget();
        }
    }

    @Override
    public void uiGetStudyFeedDataFailCallback(String error) {
        if (error != null) {
            Log.e(TAG, "uiGetStudyFeedDataFailCallback: " + error);
            Message message = handler.obtainMessage();
            message.what = 1;
            Bundle data = new Bundle();
            data.putString("msg", error);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onShopId(int shopId) {
        if (shopId!=0){
            Log.e(TAG, "onShopId: " +shopId);
            this.shopId = shopId;
            handler.sendEmptyMessage(3);
        }

    }
}
