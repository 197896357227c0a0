/*
 * Shows the user's saved favorites in one of three tabs, chosen by the "typeID" argument:
 * everything, courses only, or institutions only. initData reads the stored coordinates from the
 * local UserCity table and asks a presenter for one page of course favorites and one page of
 * institution favorites. Each answer comes back through a callback method here, which appends rows
 * to one of the two shared lists, updates pageCount and posts a message to the handler. The
 * handler then picks the loader state and refreshes the list through initRv. Pull-to-refresh
 * resets page to 1 and load-more advances it, and both call initData again, so the lists, page,
 * pageCount and isRefresh are shared by callbacks, handler and refresh runnables.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.galrotor.xueergou.MyApplication;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.CollectionListRvAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.AllCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.callback.CollectionListUICallback;
import cn.galrotor.xueergou.presenter.CollectionListDataPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.view.UILoader;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表Fragment
 */
public class CollectionListFragment extends BaseFragment implements CollectionListUICallback {


    private String TAG = "CollectionListFragment";

    private RecyclerView itemRv;//rv

    /**
     * Filled only by appending in the callbacks and emptied only by clear(). The same list object
     * goes to the institutions-tab adapter, so it is never reassigned.
     */
    private List<BusinessCollectionListBean.DataBeanX.DataBean> mechanismList = new ArrayList<>(); //机构列表数据

    /**
     * Kept in place the same way as mechanismList, because the courses-tab adapter is built with
     * this list object.
     */
    private List<ClassCollectionListBean.DataBeanX.DataBean> classList = new ArrayList<>(); //课程列表数据

    /**
     * Read from the arguments each time the view is created. The callbacks and initRv switch on it
     * to decide which results count and which adapter to build.
     */
    private int typeId; //typesId 0 全部， 1 课程， 2机构

    private LinearLayoutManager layoutManager;


    private UILoader mUiLoader;

    /**
     * 1-based page number sent with both requests. Refresh sets it back to 1 and load-more raises
     * it by one.
     */
    private int page = 1;

    //分页总数
    private int pageCount;

    /**
     * 课程收藏bean类
     */
    private ClassCollectionListBean.DataBeanX bean;

    /**
     * Merged rows for the "all" tab, rebuilt from both lists on each initRv. Institutions come
     * first, then courses.
     */
    private List<AllCollectionListBean> allCollectionBeans = new ArrayList<>();



    /**
     * The values typeId can take; the same values tag each merged row and tell the adapter which
     * row kind it is showing.
     */
    private final int STYLE_ALL =0;
    private final int STYLE_CLASS =1;
    private final int STYLE_MECHANIS =2;

    //适配器
    private CollectionListRvAdapter rvAdapter;


    /**
     * 刷新
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * Message codes: 1 means the one list this tab shows failed, so the tab is shown as empty; 2
     * means rows arrived; 3 means one of the two requests in the "all" tab failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //所有数据为空
                case 1: {
                    mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
                    break;
                }
                case 2: {
                    // Only the rows this tab shows decide: either kind in "all", one kind in the others.
                    boolean rows = typeId != STYLE_CLASS && mechanismList.size() > 0
                            || typeId != STYLE_MECHANIS && classList.size() > 0;
                    mUiLoader.updateStatus(rows ? UILoader.UIStatus.SUCCESS : UILoader.UIStatus.EMPTY);
                    // The first arrival sets the layout manager and adapter; later ones tell the
                    // adapter, so the list reflects both lists as they are now and keeps its place.
                    initRv();
                    break;
                }
                case 3:{
                    // In the "all" tab one failed request shows the empty view only when neither
                    // list holds rows, so a course failure still leaves any institution rows on
                    // screen.
                    if (mechanismList.size()<=0 && classList.size()<=0) {
                        mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected View onSubViewLoaded(LayoutInflater inflater, ViewGroup container) {
        // Plain frame that hosts the loader; the loader supplies the success or empty content
        // inside it.
        FrameLayout view=(FrameLayout) inflater.inflate(R.layout.fragment_signuporder_vp_item, null);
        // typeId has to be set before any answer arrives, because every callback switches on it.
        initType();
        // The loader is kept across view recreation, rows included, so only the first view loads.
        // A View can have only one parent, so it is detached from the old container before addView,
        // which would otherwise throw.
        if (mUiLoader==null){
            initData();
            // The anonymous subclass supplies the two views the loader switches between. It is
            // built with the application context, not the fragment's.
            mUiLoader=new UILoader(MyApplication.getMyApplicationContext()) {
                @Override
                protected View getSuccessView(ViewGroup container) {
                    return createSuccessView(container);
                }
                @Override
                protected View getEmptyView(ViewGroup container) {
                    return CollectionListFragment.this.getEmptyView(container);
                }
            };
        }else{
            if(mUiLoader.getParent() instanceof ViewGroup){
                ((ViewGroup)mUiLoader.getParent()).removeView(mUiLoader);
            }
        }

        view.addView(mUiLoader);
        return view;
    }

    
    private void initType(){
        // Arguments must be set before the view is created. A missing "typeID" key reads as 0,
        // which is the "all" tab.
        typeId = getArguments().getInt("typeID");
        Log.e("typeId----","--:"+typeId);
    }


    private View getEmptyView(ViewGroup container) {
        // attachToRoot is false, so the loader, not the inflater, adds the returned view to the
        // container.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_signuporder_vp_item_empty,container,false);
    }

    private View createSuccessView(ViewGroup container) {
        // initView must run before initRefresh, because initRefresh uses the refreshLayout that
        // initView finds.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_signuporder_vp_item_success,container,false);
        initView(view);
        initRefresh();
        return view;
    }

    /**
     * 加载页面
     * @param view
     */
    private void initView(View view) {
        itemRv = view.findViewById(R.id.signuporder_vp_item_rv);
        refreshLayout = view.findViewById(R.id.collectionlist_refresh);
    }

    /**
     * 初始化rv
     */
    private void initRv() {
        // A new manager is made on every call, but it is only installed when the RecyclerView has
        // no adapter yet.
        layoutManager = new LinearLayoutManager(getContext());
        //纵向滚动
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A fresh adapter is built on every call. Only the first one is installed, so later calls
        // change what is shown only through the shared lists.
        switch (typeId){
            case STYLE_MECHANIS:
                rvAdapter = new CollectionListRvAdapter(getContext(), mechanismList,STYLE_MECHANIS);
                break;
            case STYLE_CLASS:
                rvAdapter = new CollectionListRvAdapter(getContext(), classList,STYLE_CLASS);
                break;
            case STYLE_ALL:
                // Without this clear, each message 2 would append again. For example, in the "all"
                // tab with 2 institutions and 3 courses, the second answer would leave 7 rows
                // instead of 5.
                allCollectionBeans.clear();
                if (mechanismList.size() >0){
                    for (BusinessCollectionListBean.DataBeanX.DataBean dataBean :mechanismList){
                        AllCollectionListBean allCollectionListBean = new AllCollectionListBean();
                        // Each institution row is tagged with its kind and carries its id, shop
                        // id, user id and shop object.
                        allCollectionListBean.setCollecionType(STYLE_MECHANIS);
                        allCollectionListBean.setMechainisId(dataBean.getId());
                        allCollectionListBean.setMechainis_Shop_id(dataBean.getShop_id());
                        allCollectionListBean.setMechaisis_user_id(dataBean.getUser_id());
                        allCollectionListBean.setShop(dataBean.getShop());
                        allCollectionBeans.add(allCollectionListBean);
                    }

                }
                if (classList != null && classList.size() >0 ){
                    for (ClassCollectionListBean.DataBeanX.DataBean dataBean :classList){
                        // Course rows carry the deal, package, shop and user fields and are tagged
                        // as courses.
                        AllCollectionListBean classData = new AllCollectionListBean();
                        classData.setCollecionType(STYLE_CLASS);
                        classData.setDeal(dataBean.getDeal());
                        classData.setDeal_id(dataBean.getDeal_id());
                        classData.setId(dataBean.getId());
                        classData.setPackage_id(dataBean.getPackage_id());
                        classData.setPackageX(dataBean.getPackageX());
                        classData.setShop_id(dataBean.getShop_id());
                        classData.setUser_id(dataBean.getUser_id());

                        allCollectionBeans.add(classData);
                    }
                }
                // The merged list itself goes to the adapter; later rebuilds refill this same
                // object.
                rvAdapter = new CollectionListRvAdapter(getContext(),allCollectionBeans,STYLE_ALL);
                break;
        }
        // itemRv is only set once createSuccessView has run.
        if (itemRv.getAdapter() == null) {
            itemRv.setLayoutManager(layoutManager);
            itemRv.setAdapter(rvAdapter);
        } else {
            itemRv.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 刷新
     */
    private boolean isRefresh = false;


    /**
     * Called when the success view is built and again on every resume, so the settings and both
     * listeners are applied each time.
     */
    private void initRefresh() {
        refreshLayout.setDragRate(0.3f);  //显示下拉高度/手指真实下拉高度=阻尼效果
        refreshLayout.setReboundDuration(300);  //回弹动画时长（毫秒）


        // Auto load-more is off, so a new page is only requested when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);  //是否启用列表惯性滑动到底部时自动加载更多
        refreshLayout.setEnableNestedScroll(false);  //是否启用嵌套滚动
        refreshLayout.setEnableLoadMore(true);    //是否启用上拉加载功能


        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reset runs 2 seconds after the pull. finishRefresh is called right after
                // initData returns, not when the answers arrive.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Makes uiBusinessCollectionListSuccess clear its list once more before
                        // appending page 1.
                        isRefresh = true;
                        page = 1;
                        mechanismList.clear();
                        if (classList != null) {
                            classList.clear();
                        }
                        allCollectionBeans.clear();
                        initData();
                        refreshLayout.finishRefresh();
                        // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData.
                        refreshLayout.resetNoMoreData();
                    }
                }, 2000);
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // New pages are appended to what is already in the lists.
                        isRefresh = false;
                        // page is advanced before the check. For example, with pageCount 3 and
                        // page 3, page becomes 4, so no request is made and no-more-data is shown.
                        // In "all", pageCount holds the larger last_page of the two lists.
                        page = page + 1;
                        if (page > pageCount) {
                            Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // The next page is requested for both lists, whichever tab this is.
                            initData();
                            refreshLayout.setEnableLoadMore(true);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the refresh settings and listeners again each time the fragment returns to the
        // foreground.
        initRefresh();
    }

    /**
     * 初始数据
     */
    private void initData() {

        //数据库获取城市方位
        DBHelper dbHelper = DBHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // Only the first row of UserCity is used.
        Cursor cursor = sqLiteDatabase.query("UserCity", new String[]{"userLatitude", "usertLongitude"}, null, null, null, null, null);
        String latitude = null;
        String longitude = null;
        String sendStr = null;
        // With no stored row, no request is sent at all, and the loader keeps whatever state it
        // already had.
        if (cursor.moveToFirst()) {
            latitude = cursor.getString(cursor.getColumnIndex("userLatitude"));
            longitude = cursor.getString(cursor.getColumnIndex("usertLongitude"));
            // Only the institution request carries the coordinates; the course request sends just
            // limit and page.
            sendStr = "limit=5&limit=&page="+ page + "&latitude=" + latitude + "&longitude=" + longitude;

            // A new presenter is made on each call, with this fragment as the callback for both
            // requests.
            CollectionListDataPresenter presenter = new CollectionListDataPresenter(this);
            presenter.doGetClassCollectionListData("https://api.app.example/v1/client/deal/favorite/list?", "limit=5"+"&page="+page);
            presenter.doGetBusinessCollectionListData("https://api.app.example/v1/client/shop/favorite/list?",sendStr);
        }

        sqLiteDatabase.close();
        cursor.close();

    }

    /**
     * 机构收藏列表成功
     *
     * @param bean
     */
    @Override
    public void uiBusinessCollectionListSuccess(BusinessCollectionListBean bean) {
        // The courses tab ignores institution answers; the other two tabs append them.
        switch (typeId) {
            case STYLE_MECHANIS:
            case STYLE_ALL: {
                if (isRefresh){
                    mechanismList.clear();
                }
                // Assumes both data levels of the answer are present.
                mechanismList.addAll(bean.getData().getData());
                // For example, in the "all" tab, if courses report last_page 5 and institutions
                // report 2, pageCount is 5 in either order of arrival. In the institutions tab it
                // is simply this answer's last_page.
                pageCount = typeId == STYLE_ALL ? Math.max(pageCount, bean.getData().getLast_page()) : bean.getData().getLast_page();
                handler.sendEmptyMessage(2);
                break;
            }
        }
    }

    /**
     * 机构收藏列表失败
     *
     * @param msg
     */
    @Override
    public void uiBusinessCollectionListFail(String msg) {
        // A failure that the tab shows alone gives the empty view (message 1). In "all" it goes to
        // the both-empty check (message 3). The courses tab ignores it.
        switch (typeId) {
            case STYLE_ALL: {
                handler.sendEmptyMessage(3);
                break;
            }
            case STYLE_MECHANIS: {
                handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    /**
     * 课程收藏列表成功
     *
     * @param bean
     */
    @Override
    public void uiClassCollectionListSuccess(ClassCollectionListBean bean) {

        // Appended for every tab, as the merchants are; message 2 decides what the tab shows.
        classList.addAll(bean.getData().getData());
        switch (typeId) {
            case STYLE_CLASS:
            case STYLE_ALL: {
                // classList still holds earlier pages here, so pageCount is also updated when this
                // page brought no rows but earlier ones did.
                if (classList.size() >0 ){
                    pageCount = typeId == STYLE_ALL ? Math.max(pageCount, bean.getData().getLast_page()) : bean.getData().getLast_page();
                }
                handler.sendEmptyMessage(2);
                break;
            }
        }
    }

    /**
     * 课程收藏列表失败
     *
     * @param msg
     */
    @Override
    public void uiClassCollectionListFail(String msg) {
        Log.e(TAG, "uiClassCollectionListFail: " + msg);
        // Mirrors the institution failure: message 1 for the courses tab, message 3 for "all", and
        // nothing in the institutions tab.
        switch (typeId) {
            case STYLE_ALL: {
                handler.sendEmptyMessage(3);
                break;
            }
            case STYLE_CLASS: {
                handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    /**
     * Required by CollectionListUICallback; this list reacts to none of the remaining callbacks.
     */
    @Override
    public void uiBusinessInfoSuccess(BusinessInfoBean bean) {

    }

    @Override
    public void uiBusinessInfoFail(String msg) {

    }

    @Override
    public void uiCancleBusinessCollectionSuccess(String msg) {

    }

    @Override
    public void uiCancleBusinessCollectionFail(String msg) {

    }

    @Override
    public void uiCollectionBusinessSuccess(String msg) {

    }

    @Override
    public void uiCollectionBusinessFail(String msg) {

    }

    @Override
    public void uiCollectionClass(String msg, int code) {

    }

    @Override
    public void uiCancelCollectionClass(String msg, int code) {

    }
}
