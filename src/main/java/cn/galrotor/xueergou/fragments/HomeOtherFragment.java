/*
 * Shows one merchant category tab of the home page as a paged list with pull-to-refresh. Creating
 * the view asks the presenter for the category names. When they come back, the handler starts a
 * refresh. The refresh asks for page 1 of merchants in the category chosen by the fragment's
 * "index" argument, using the city and coordinates in the first UserCity row. The category and
 * merchant callbacks post codes to the handler, which appends each page to list; the adapter shows
 * that list directly. The fields page and pageCount are shared between the load-more listener and
 * the handler.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.MechanisListAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataCallback;
import cn.galrotor.xueergou.presenter.HomeDataPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他分类标签
 */
public class HomeOtherFragment extends BaseFragment implements HomeDataCallback {
    /**
     * Results from the presenter come back as message codes: 1 means the category list arrived, 2
     * carries a merchant page to append, 3 means the category has no data.
     */
    private String TAG = "HomeOtherFragment";

    private View view;
    private RecyclerView homeTabContent;
    private HomeDataPresenter dataPresenter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Category names in the order the server returned them. The "index" argument picks one of
     * them, so that index must be below the list size.
     */
    private List<String> listCategory = new ArrayList<>();
    /**
     * Number of the last merchant page asked for, counting from 1. A refresh resets it to 1 and
     * each load-more raises it by one.
     */
    private int page = 1;
    /**
     * Rows of every page received since the last refresh. The adapter is built over this same list
     * object, so the list is changed in place and never replaced.
     */
    private List<MerchantListBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Last page number the server reported for the category. It stays 0 until the first page
     * arrives, so a load-more before that finds page 2 past the end.
     */
    private int pageCount;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An answer that comes after the page has left has no screen to go to.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                //获取分类标签
                case 1:
                    // Code 1 uses refreshLayout, so initView must already have run when this
                    // message is handled. The refresh asks for the first page of merchants.
                    initRefresh();
                    refreshLayout.autoRefresh();
                    break;
                //设置全部列表
                case 2:
                    // The first page builds the layout manager and adapter over the list; later
                    // pages only tell the adapter. The rows are added here, on the main thread.
                    MerchantListBean bean = (MerchantListBean) msg.obj;
                    list.addAll(bean.getData().getData());
                    pageCount = bean.getData().getLast_page();
                    initMechanismList();
                    break;
                case 3:
                    Toast.makeText(getContext(), "该分类下暂无数据", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void initImmersionBar() {

    }

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup container) {
        view = layoutInflater.inflate(R.layout.fragment_home_default, null);
        initIndexData();
        initView();
        // Listeners are set here and again when code 1 is handled. Running initRefresh a second
        // time sets the same values and replaces both listeners.
        initRefresh();
        return view;
    }

    private void initRefresh() {
        refreshLayout.setDragRate(0.3F);
        refreshLayout.setReboundDuration(300);
        // Load-more starts only when the user pulls the footer, not when the list is scrolled to
        // its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Both listeners wait 2000 ms before acting. The spinner is closed right after the
                // request is sent, and the rows arrive later through the handler.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新加载
                        list.clear();
                        // The adapter exists only after the first page has been shown, so a
                        // refresh before that has nothing to notify.
                        if (homeTabContent.getAdapter() != null) {
                            homeTabContent.getAdapter().notifyDataSetChanged();
                        }
                        // page goes back to 1 before the request is built, so the query asks for
                        // the first page again.
                        page = 1;
                        parsingCategoryMerchantListJson();
                        //关闭刷新
                        refreshLayout.finishRefresh();
                        //设置尾部未消失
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
                        // A page that has left in the meantime has nothing to show.
                        if (getContext() == null) {
                            return;
                        }
                        // Example: with pageCount 3 and page 3, the next pull makes page 4, which
                        // is past the end, so the footer shows no more data until a refresh resets
                        // it.
                        page += 1;
                        if (page > pageCount) {
                            Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            parsingCategoryMerchantListJson();
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        homeTabContent = view.findViewById(R.id.home_tab_content);
    }


    /**
     * 设置分类标签列表
     */
    private void initMechanismList() {
        // The adapter reads list itself, so once it exists a notify is enough to show the rows
        // just appended.
        if (homeTabContent.getAdapter() != null) {
            homeTabContent.getAdapter().notifyDataSetChanged();
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        homeTabContent.setLayoutManager(layoutManager);
        //设置适配器
        MechanisListAdapter mechanismListAdapter = new MechanisListAdapter(getContext(), list);
        homeTabContent.setAdapter(mechanismListAdapter);
    }

    /**
     * 初始化默认数据
     */
    private void initIndexData() {
        //请求默认数据
        dataPresenter = new HomeDataPresenter(this);
        dataPresenter.getHomeCategoryData("https://api.xueergou.example/v1/client/category");
    }

    private void parsingCategoryMerchantListJson() {
        DBHelper dbHelper = DBHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // The three column names are passed as one comma-joined string. It is placed as-is in the
        // SELECT list, so each column still has its own index for getColumnIndex.
        Cursor cursor =
                sqLiteDatabase.query("UserCity", new String[]{"userCity, userLatitude," +
                        " usertLongitude"}, null, null, null, null, null);
        // Only the first row of UserCity is read.
        cursor.moveToFirst();
        if (listCategory != null && listCategory.size() > 0) {
            // Bundle.getInt gives 0 when "index" is absent. For the category equal to the literal
            // checked here, no request is sent and list stays as the refresh left it.
            if (!listCategory.get(getArguments().getInt("index")).equals("推荐")) {
                // Example: for page 2 and a category named X, the query reads
                // latitude=…&longitude=…&city=…&limit=5&page=2&category=X, which asks for five
                // merchants per page.
                String parse = "latitude=" + cursor.getString(cursor.getColumnIndex("userLatitude"))
                        + "&longitude=" + cursor.getString(cursor.getColumnIndex("usertLongitude"))
                        + "&city=" + cursor.getString(cursor.getColumnIndex("userCity"))
                        + "&limit=" + 5 + "&page=" + page
                        + "&category=" + listCategory.get(getArguments().getInt("index"));
                dataPresenter.doGetCategoryMerchantListData("https://api.xueergou.example/v1/client/shop/category?", parse);
            }
        }
        //关闭数据库
        dbHelper.close();
        cursor.close();
    }


    @Override
    public void onBannerImageResult(List<String> bannerImgUrls) {

    }

    @Override
    public void onBannerHrefResult(List<String> bannerHrefUrls) {

    }

    @Override
    public void onHomeCategoryResult(List<String> categoryDatas) {
        // An empty category list sends nothing, so no refresh starts and the tab stays empty.
        if (listCategory != null && categoryDatas.size() != 0) {
            // Clearing first means a repeated answer replaces the names rather than adding to
            // them.
            listCategory.clear();
            listCategory.addAll(categoryDatas);
            if (listCategory.size() > 0) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onMerchantListUIResult(MerchantListBean bean) {

    }

    @Override
    public void onMerchantListNullResult(String msg) {

    }

    @Override
    public void onCategoryMechantListResult(MerchantListBean bean) {
        if (bean != null) {
            // The bean rides in msg.obj, and the handler casts it back to MerchantListBean.
            handler.obtainMessage(2, bean).sendToTarget();
        }
    }

    @Override
    public void onCategoryMechantListNullResult(String msg) {
        // Only that exact server message shows the toast. Any other message is dropped without a
        // trace.
        if (msg != null && msg.equals("请求数据未找到")) {
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onGetVideoList(List<VideoBean.DataBeanX.DataBean> data) {

    }

    @Override
    public void onGetLiveList(LiveListBean bean) {

    }
}
