/*
 * Builds the home screen: a city label, a search button, a category-list button, and a tab strip
 * over a pager of content pages. When the view is created it shows the stored city from the local
 * UserCity table and asks a presenter for the category titles. When titles arrive, a handler
 * message builds one page per title and binds the tab strip to the pager. The page for the first
 * title is always a recommend page; every other title gets a page that carries its index. Clicks
 * open city switching, search, or a dropdown of the same titles, and the city label is read again
 * on each resume.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.SearchActivity;
import cn.galrotor.xueergou.activity.SwitchCityActivity;
import cn.galrotor.xueergou.adapter.HomeCotentAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataCallback;
import cn.galrotor.xueergou.presenter.HomeDataPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;
import cn.galrotor.xueergou.view.MainCategoryPopupWindow;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = "HomeFragment";

    /**
     * view
     */
    private View view;

    /**
     * 主页顶部功能类
     */

    // 首页头部选择城市
    private TextView mainPopupwindowTv;
    private ConstraintLayout homeSearchBtn;
    private ImageView homeListBtn;


    /**
     * 首页内容
     */
    //标题
    private MagicIndicator homeTab;
    /**
     * Null until the category answer arrives. Its size sets both the number of pages and the
     * number of tabs.
     */
    private List<String> homeTabTitles;

    //内容
    private ViewPager homeContent;

    //适配器
    private HomeCotentAdapter homeCotentAdapter;

    /**
     * 首页城市数据库
     */
    private DBHelper dbHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is fetched here, before the view is created, because initCity reads through
        // it.
        initSqlite();

    }

    /**
     * 获取数据库
     */
    private void initSqlite() {

        dbHelper = DBHelper.getInstance(getContext());
    }

    /**
     * Message 1 is posted once the category titles are stored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The pager must get its adapter before initIndicator binds the tab strip to it. An
            // answer that comes after the fragment has left has no activity to build the pages in.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    initViewpager();
                    initIndicator();
                    break;
                }
            }
        }
    };

    /**
     * 实例化布局
     *
     * @param inflater
     * @param container
     * @return
     */
    @Override
    protected View onSubViewLoaded(LayoutInflater inflater, ViewGroup container) {

        // The inflated view is kept and reused. initView still runs each time, so the category
        // request goes out again and the pages are rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
        }
        initView();

        return view;
    }


    /**
     * 初始化布局
     */
    private void initView() {

        // 首页主界面
        mainPopupwindowTv = view.findViewById(R.id.main_popupwindow_tv);
        homeSearchBtn = view.findViewById(R.id.home_search_btn);

        homeTab = view.findViewById(R.id.home_tab);

        homeListBtn = view.findViewById(R.id.home_list_btn);

        homeContent = view.findViewById(R.id.home_content);
        // The city label is filled before the category request starts; it reads only local data.
        initCity();
        initData();
        initListener();
    }

    /**
     * 设置首页城市
     */
    private void initCity() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(
                "UserCity",
                new String[]{"userCity, userLatitude, usertLongitude"},
                null, null, null, null, null);
        // Only the first row's userCity is shown. With no row, the label keeps whatever text it
        // had.
        if (cursor.moveToFirst()) {
            mainPopupwindowTv.setText(cursor.getString(cursor.getColumnIndex("userCity")));
        }
        cursor.close();
    }


    /**
     * 首页Title分类
     */
    private void initData() {
        // Only the category result is handled; the other callbacks are left empty.
        HomeDataPresenter homeDataPresenter = new HomeDataPresenter(new HomeDataCallback() {
            @Override
            public void onBannerImageResult(List<String> bannerImgUrls) {

            }

            @Override
            public void onBannerHrefResult(List<String> bannerHrefUrls) {

            }

            @Override
            public void onHomeCategoryResult(List<String> categoryDatas) {
                // A null result builds no pages or tabs, and the list button then does nothing.
                if (categoryDatas != null) {
                    homeTabTitles = categoryDatas;
                    // The pages are built in handleMessage, not here.
                    handler.sendEmptyMessage(1);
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

            }

            @Override
            public void onCategoryMechantListNullResult(String msg) {

            }

            @Override
            public void onGetVideoList(List<VideoBean.DataBeanX.DataBean> data) {

            }

            @Override
            public void onGetLiveList(LiveListBean bean) {

            }

        });
        homeDataPresenter.getHomeCategoryData("https://api.app.example/v1/client/category");
    }

    private void initViewpager() {

        List<BaseFragment> contentFragments = new ArrayList<>();

        // The loop starts at 1, so pages match titles one to one. For example, 4 titles give one
        // recommend page plus other pages with index 1, 2 and 3. With 0 titles there is still one
        // page but no tabs.
        HomeRecommendFragment homeRecommendFragment = new HomeRecommendFragment();
        contentFragments.add(homeRecommendFragment);



        for (int i =1;i< homeTabTitles.size();i++){
            HomeOtherFragment otherFragment = new HomeOtherFragment();
            Bundle bundle = new Bundle();
            // The index equals the tab position, so it tells the other page which category it
            // stands for.
            bundle.putInt("index",i);
            otherFragment.setArguments(bundle);
            contentFragments.add(otherFragment);
        }


        // The pages are managed by the activity's fragment manager, not a child manager of this
        // fragment.
        homeCotentAdapter = new HomeCotentAdapter(getActivity().getSupportFragmentManager(),contentFragments);
        homeContent.setAdapter(homeCotentAdapter);
    }

    /**
     * 首页Tab指示器
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns no tabs until the titles have arrived.
                return homeTabTitles == null ? 0 : homeTabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so that each title's click handler moves the pager to its own
                // page.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(homeTabTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                // Padding is in pixels: 50 on the left and right, none on the top and bottom.
                simplePagerTitleView.setPadding(50, 0, 50, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        homeContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // In wrap-content mode the underline is as wide as the title text, not the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#2574FF"));
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }
        });

        // The indicator moves with the finger while the pager is being dragged.
        commonNavigator.setFollowTouch(true);

        homeTab.setNavigator(commonNavigator);

        // Pager scrolls and selections now drive the tab strip; clicks on titles go the other way
        // through setCurrentItem.
        ViewPagerHelper.bind(homeTab, homeContent);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mainPopupwindowTv.setOnClickListener(this);
        homeSearchBtn.setOnClickListener(this);
        homeListBtn.setOnClickListener(this);

    }

    /**
     * 初始化状态栏
     */
    @Override
    public void initImmersionBar() {
        // Dark status bar icons, with 0.2 as the bar alpha used where dark icons are not
        // supported.
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
    }

    /**
     * 点击监听事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_popupwindow_tv: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SwitchCityActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.home_search_btn: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                // 跳转到搜索界面
                break;
            }

            case R.id.home_list_btn: {

                // The dropdown only opens once category titles exist. It is given the pager and
                // the same titles list.
                if (homeTabTitles != null && homeTabTitles.size() > 0) {
                    MainCategoryPopupWindow popupWindow = new MainCategoryPopupWindow(getContext(), homeContent, homeTabTitles);
                    popupWindow.showAsDropDown(homeListBtn);
                }
                // 实现下拉列表功能
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows a city changed elsewhere, for example on the city switch screen, once the user
        // comes back.
        initCity();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
