/*
 * Builds the recommended home tab: a banner carousel, an auto-playing video strip and a paged list
 * of nearby merchants. View setup reads the user's city into two query prefixes and asks the
 * presenter for banner data. Every onResume starts a refresh, which clears the merchant list and
 * asks for page 1 of merchants and of videos. The data callbacks post codes to the handler, which
 * updates the views. The fields list, mDataBeans, page and pageCount are shared between the
 * refresh and load-more listeners and the handler.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.BannerWebViewActivity;
import cn.galrotor.xueergou.activity.VideoListActivity;
import cn.galrotor.xueergou.adapter.MechanisListAdapter;
import cn.galrotor.xueergou.adapter.RecommendDataAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataCallback;
import cn.galrotor.xueergou.presenter.HomeDataPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.BannerImageLoader;
import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.PdUtils;
import cn.galrotor.xueergou.utils.RecyclerViewAnimatorUtil;
import cn.galrotor.xueergou.view.NoAlphaItemAnimator;

import com.bumptech.glide.Glide;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ScrollHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐标签
 */
public class HomeRecommendFragment extends BaseFragment implements HomeDataCallback {

    private String TAG = "HomeRecommendFragment";
    /**
     * Image URLs and link URLs of the banner, filled by two separate callbacks. A click on slide n
     * opens link n.
     */
    private List<String> bannerUrl = new ArrayList<>();
    private List<String> bannerHrefUrl = new ArrayList<>();
    /**
     * Created once in initView over list. After that it is only notified, never swapped.
     */
    private MechanisListAdapter mechanismListAdapter;
    private View view;
    private Banner homeBanner;
    private AutoPlayRecyclerView homeAutoPalyVideo;
    private NestedScrollView recommendNestedscrollview;
    private HomeDataPresenter homeDataPresenter;
    /**
     * These three are set by initCity on each call and closed at the end of it.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase sqLiteDatabase;
    private Cursor cursor;
    /**
     * Query prefixes built by initCity, both ending in "page=". parse is for merchants and
     * videoParse is for videos.
     */
    private String parse;
    private String videoParse;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 (images) and 1 (links) both rebuild the banner. 2 carries a page of rows to
            // append, 3 carries a server message under "msg" when there are no rows, and 4 carries
            // the video list. Lists that a recycler shows change only here, on the main thread.
            // An answer that comes after the page has left has no screen to go to.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                //设置Banner
                case 0:
                case 1:
                    initBanner();
                    break;
                // 初始化列表内容
                case 2:
                    MerchantListBean bean = (MerchantListBean) msg.obj;
                    // Rows from the answer are appended to the shared list in the order they were
                    // received.
                    list.addAll(bean.getData().getData());
                    pageCount = bean.getData().getLast_page();
                    // A refresh may have emptied the list before this page, so all rows are redrawn.
                    mechanismListAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // A refresh emptied the list, so a city with no merchants shows none.
                    mechanismListAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    // The old videos are dropped first, so the carousel shows only the latest
                    // answer.
                    mDataBeans.clear();
                    mDataBeans.addAll((List<VideoBean.DataBeanX.DataBean>) msg.obj);
                    initAutoPlayVideo();
                    break;
                default:
                    break;
            }
        }
    };
    private RecyclerView recommendMechanismList;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the last merchant page asked for, counting from 1.
     */
    private int page = 1;
    private List<MerchantListBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Videos shown in the carousel. Each code 4 message replaces the whole list.
     */
    private List<VideoBean.DataBeanX.DataBean> mDataBeans = new ArrayList<>();
    private ScaleLayoutManager scaleLayoutManager;
    /**
     * Last page reported by the server. It stays 0 until the first page arrives, so an early
     * load-more ends with no more data.
     */
    private int pageCount;
    private boolean isFirst;

    @Override
    public void initImmersionBar() {

    }

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup container) {
        view = layoutInflater.inflate(R.layout.fragment_home_recommend, null);
        // initView runs first, so homeBanner and both query prefixes exist before any answer is
        // handled.
        initView();
        initData();
        return view;
    }

    private void initData() {
        //Banner数据请求
        homeDataPresenter = new HomeDataPresenter(this);
        homeDataPresenter.getBannerImgs("https://api.xueergou.example/v1/client/carousel?platform", "=", "app");
    }

    /**
     * Banner数据初始化
     */
    private void initBanner() {
        //设置图片加载器
        homeBanner.setImageLoader(new BannerImageLoader());
        //设置图片集合
        homeBanner.setImages(bannerUrl);

        // setImages was given bannerUrl itself, so whichever of codes 0 and 1 arrives, the
        // carousel is redrawn with the current images.
        homeBanner.start();
        // The listener reads bannerHrefUrl only when a slide is clicked, so links that arrive
        // after the images are still used.
        homeBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // An href of "#" means the slide has no page to open.
                if (!bannerHrefUrl.get(position).equals("#")) {
                    Intent intent = new Intent(getContext(), BannerWebViewActivity.class);
                    intent.putExtra("positionUrl", bannerHrefUrl.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        homeBanner = view.findViewById(R.id.home_banner);
        homeAutoPalyVideo = view.findViewById(R.id.home_auto_paly_video);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recommendMechanismList = view.findViewById(R.id.recommend_mechanism_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recommendMechanismList.setLayoutManager(layoutManager);
        // Up to 20 off-screen item views are kept without rebinding.
        recommendMechanismList.setItemViewCacheSize(20);
        recommendMechanismList.setFocusableInTouchMode(false);
        mechanismListAdapter = new MechanisListAdapter(getContext(), list);
        // The adapter is set once, over list, so list must stay the same object for later notifies
        // to show its rows.
        recommendMechanismList.setAdapter(mechanismListAdapter);
        // initCity must run before any listener fires, because parsingListJson sends nothing while
        // parse is null.
        initCity();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setDragRate(0.3F);
        refreshLayout.setReboundDuration(1000);
        // Load-more also starts on its own when the list is scrolled near its end, not only when
        // the footer is pulled.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableNestedScroll(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The work waits 2000 ms. The spinner closes right after the requests are sent,
                // while the rows come later through the handler.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新加载
                        list.clear();
                        // The adapter is told at once, because the emptied list would otherwise
                        // disagree with the rows still on screen.
                        mechanismListAdapter.notifyDataSetChanged();
                        clearMemoryCache(getContext());
                        // The city is read again, so a changed UserCity row is used by this
                        // refresh.
                        initCity();
                        page = 1;
                        parsingListJson();
                        // Videos are always asked for page 1 and are never paged.
                        initGetVideoList();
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
            public void onLoadMore(@NonNull RefreshLayout rl) {
                //加载更多
                page = page + 1;
                clearMemoryCache(getContext());
                if (page > pageCount) {
                    Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    if (page > 1) {
                        parsingListJson();
                    }
                    // The footer is closed after 1000 ms whether or not the page has arrived.
                    refreshLayout.finishLoadMore(1000);
                    Toast.makeText(getContext(), "正在为您加载更多...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initCity() {
        dbHelper = DBHelper.getInstance(getContext());
        sqLiteDatabase = dbHelper.getReadableDatabase();
        // The columns are passed as one comma-joined string. It lands as-is in the SELECT list, so
        // getColumnIndex still finds each column.
        cursor =
                sqLiteDatabase.query("UserCity", new String[]{"userCity, userLatitude," +
                        " usertLongitude"}, null, null, null, null, null);
        cursor.moveToFirst();
        if (cursor != null) {
            // Latitude and longitude come from Constant, not from the cursor. Only the city is
            // read from the database.
            parse = "latitude=" + Constant.userLatitude
                    + "&longitude=" + Constant.usertLongitude
                    + "&city=" + cursor.getString(cursor.getColumnIndex("userCity"))
                    + "&limit=" + 5 + "&page=";
            // Example: for city C the prefixes end in "…&city=C&limit=5&page=" and
            // "city=C&limit=5&page=". The callers append the page number to them.
            videoParse = "city=" + cursor.getString(cursor.getColumnIndex("userCity"))
                    + "&limit=" + 5 + "&page=";
        }
        //关闭数据库
        dbHelper.close();
        cursor.close();
    }

    private void parsingListJson() {
        if (parse != null) {
            // Page 3 turns the prefix into "…&limit=5&page=3", which asks for five merchants per
            // page.
            homeDataPresenter.doGetMerchantListData("https://api.xueergou.example/v1/client/shop?", parse.concat("" + page));
        }

    }

    private void initGetVideoList() {
        if (videoParse != null) {
            homeDataPresenter.doVideoList("https://api.xueergou.example/v1/client/video?", videoParse.concat("" + 1));
        }
    }

    private void parsingMerchantListJson() {
        DBHelper dbHelper = DBHelper.getInstance(getContext());
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor =
                sqLiteDatabase.query("UserCity", new String[]{"userCity, userLatitude," +
                        " usertLongitude"}, null, null, null, null, null);
        cursor.moveToFirst();
        if (page > 5) {
            clearMemoryCache(getContext());
        }
        parse = "latitude=" + Constant.userLatitude
                + "&longitude=" + Constant.usertLongitude
                + "&city=" + cursor.getString(cursor.getColumnIndex("userCity"))
                + "&limit=" + 5 + "&page=" + page;
        homeDataPresenter.doGetMerchantListData("https://api.xueergou.example/v1/client/shop?", parse);
        //关闭数据库
        dbHelper.close();
        cursor.close();
    }

    /**
     * 设置具体分类列表
     */
    private void initMechanismList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recommendMechanismList.setLayoutManager(layoutManager);
        recommendMechanismList.setItemViewCacheSize(200);
        recommendMechanismList.setItemAnimator(new NoAlphaItemAnimator());
        recommendMechanismList.setFocusableInTouchMode(false);
        RecyclerViewAnimatorUtil.closeDefaultAnimator(recommendMechanismList);
        //设置适配器
        mechanismListAdapter = new MechanisListAdapter(getContext(), list);
        mechanismListAdapter.setHasStableIds(true);
        recommendMechanismList.setAdapter(mechanismListAdapter);
    }


    /**
     * 视频自动轮播初始化
     */
    private void initAutoPlayVideo() {
        // Each video answer rebuilds the layout manager and the adapter, so the carousel shows
        // exactly what mDataBeans holds.
        scaleLayoutManager = new ScaleLayoutManager(getContext(),
                PdUtils.dip2px(getContext(), 0));
        scaleLayoutManager.setItemSpace(0);
        // The visible count equals the list size, so every video may be laid out at once.
        scaleLayoutManager.setMaxVisibleItemCount(mDataBeans.size());
        RecommendDataAdapter dataAdapter =
                new RecommendDataAdapter(getContext(), mDataBeans);
        dataAdapter.setOnItemClickListener(new RecommendDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                // The whole list goes to the next screen as one Serializable extra. mDataBeans is
                // an ArrayList, so the cast holds.
                intent.putExtra("video_bean", (Serializable) mDataBeans);
                startActivity(intent);
                // After the activity is started, the strip also scrolls to the tapped item.
                ScrollHelper.smoothScrollToTargetView(homeAutoPalyVideo, v);
            }
        });
        homeAutoPalyVideo.setAdapter(dataAdapter);
        homeAutoPalyVideo.setLayoutManager(scaleLayoutManager);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every return to this page refreshes, so page 1 of merchants and videos is loaded again
        // each time.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止走马灯
        homeBanner.stopAutoPlay();
    }

    @Override
    public void onBannerImageResult(List<String> bannerImgUrls) {
        bannerUrl.clear();
        // The images are copied in before code 0 is sent, so the handler reads the full list.
        bannerUrl.addAll(bannerImgUrls);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onBannerHrefResult(List<String> bannerHrefUrls) {
        bannerHrefUrl.clear();
        bannerHrefUrl.addAll(bannerHrefUrls);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onHomeCategoryResult(List<String> categoryDatas) {

    }

    @Override
    public void onMerchantListUIResult(MerchantListBean bean) {
        if (bean != null) {
            handler.obtainMessage(2, bean).sendToTarget();
        }
    }

    @Override
    public void onMerchantListNullResult(String msg) {
        // An empty message is ignored. Any other text posts code 3 and carries the text under
        // "msg".
        if (!msg.equals("")) {
            Message message = handler.obtainMessage();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCategoryMechantListResult(MerchantListBean bean) {

    }

    @Override
    public void onCategoryMechantListNullResult(String msg) {

    }

    @Override
    public void onGetVideoList(List<VideoBean.DataBeanX.DataBean> data) {
        if (data != null) {
            // The list goes in msg.obj as it is, and the handler copies its items into mDataBeans.
            handler.obtainMessage(4, data).sendToTarget();
        }
    }

    @Override
    public void onGetLiveList(LiveListBean bean) {

    }


    /**
     * 清除Glide产生的内存缓存
     */
    public static void clearMemoryCache(Context context) {
        // A page that has left has no context, and nothing of its own to clear.
        if (context == null) {
            return;
        }
        //清除内存缓存
        System.gc();
        // Glide's clearMemory must run on the main thread. Each caller here is a listener or a
        // runnable posted to a view, and both run on that thread. System.gc only asks the runtime
        // to collect.
        Glide.get(context).clearMemory();
    }


}
