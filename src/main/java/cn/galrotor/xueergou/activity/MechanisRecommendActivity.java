/*
 * Merchant detail screen. A static startThis stores the header data and shop id in static fields
 * and then starts the activity, and init reads those fields once to fill the header, set the
 * favourite button and build the pager and its tab strip. After the pager's first layout, the shop
 * id is pushed into the pages at index 0 and 2 through callback casts. Tapping the favourite
 * button sends a favourite or cancel request through CollectionListDataPresenter. Its callbacks
 * post to a main-thread Handler, which flips isCollection, redraws the button and shows a toast.
 */
package cn.galrotor.xueergou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.MechanisRecommendVpAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.callback.CollectionListUICallback;
import cn.galrotor.xueergou.callback.MechanisActivityToClassFragmentCallback;
import cn.galrotor.xueergou.callback.MechanisActivityToStudyItemFragmentCallback;
import cn.galrotor.xueergou.presenter.CollectionListDataPresenter;
import cn.galrotor.xueergou.utils.MechanisRecommendFragmentCreator;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Merchant page: header, favourite toggle, info button and the tabs of MechanisRecommendVpAdapter.
 * Like ClassRecommendActivty, its data comes from static fields that startThis sets.
 */
public class MechanisRecommendActivity extends BaseActivity implements View.OnClickListener, CollectionListUICallback {

    /**
     * Static, so each launch overwrites the values left by the one before; the intent carries no
     * extras and init reads these instead.
     */
    private static String image;
    private static String name;
    /**
     * Shown in the header with a fixed text suffix appended, so 25 is shown as 25 followed by that
     * suffix.
     */
    private static int followCount;
    /**
     * A merchant opened from the favourites starts as collected, one from the merchant list as its
     * is_favorite says.
     */
    private static boolean collected;
    /**
     * Sent with every favourite, cancel and info request, and handed to the pages at index 0 and
     * 2.
     */
    private static int shopId;

    /**
     * Together with collectionTv, redrawn only through changeCollection.
     */
    private ImageView collectionIv;
    private TextView collectionTv;
    private ViewPager content;
    private MagicIndicator indicator;
    /**
     * Per-instance copy of collected that changes only when a favourite or cancel request
     * succeeds, so a failed request leaves the button as it was.
     */
    private boolean isCollection;

    /**
     * In MechanisRecommendFragmentCreator's page order.
     */
    private String[] indicatorTitles = new String[]{"课程", "评价", "学习圈"};

    /**
     * Opens the page for a merchant-list item: the follower count comes from deal_favorite and the
     * starting favourite state from is_favorite.
     */
    public static void startThis(Context context, MerchantListBean.DataBeanX.DataBean bean, int shopId) {
        // With no item image the first banner image is shown, as in the merchant list.
        start(context, bean.getImage().equals("") ? bean.getBanner().get(0) : bean.getImage(),
                bean.getShop_name(), bean.getDeal_favorite(), bean.isIs_favorite(), shopId);
    }

    /**
     * Opens the page for a saved merchant, taking image, name and follower count from its nested
     * shop; the banner string is used directly as the header image.
     */
    public static void startThis(Context context, BusinessCollectionListBean.DataBeanX.DataBean bean, int shopId) {
        start(context, bean.getShop().getBanner(), bean.getShop().getShop_name(), bean.getShop().getShop_favorite(), true, shopId);
    }

    /**
     * Fills the static fields before starting, because the new instance's init reads them rather
     * than anything in the intent.
     */
    private static void start(Context context, String image, String name, int followCount, boolean collected, int shopId) {
        MechanisRecommendActivity.image = image;
        MechanisRecommendActivity.name = name;
        MechanisRecommendActivity.followCount = followCount;
        MechanisRecommendActivity.collected = collected;
        MechanisRecommendActivity.shopId = shopId;
        Intent intent = new Intent();
        intent.setClass(context, MechanisRecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_mechanis_recommend, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        ImageView mechanisIv = findViewById(R.id.mechanis_recommend_iv);
        collectionIv = findViewById(R.id.mechanis_recommend_collection_iv);
        collectionTv = findViewById(R.id.mechanis_recommend_collection_tv);
        content = findViewById(R.id.mechanis_recommend_content);
        indicator = findViewById(R.id.mechanis_recommend_indicator);
        // Glide loads the image asynchronously, so the name and count can show before the picture
        // does.
        Glide.with(this).load(image).into(mechanisIv);
        ((TextView) findViewById(R.id.mechanis_recommend_name)).setText(name);
        ((TextView) findViewById(R.id.mechanis_recommend_follow_count)).setText(followCount + "人关注");
        // Copied once per instance, so a later startThis for another merchant does not change this
        // screen's button state.
        isCollection = collected;
        changeCollection(isCollection);
        findViewById(R.id.mechanis_recommend_back).setOnClickListener(this);
        findViewById(R.id.mechanis_recommend_collection_btn).setOnClickListener(this);
        findViewById(R.id.mechanis_recommend_info_btn).setOnClickListener(this);
        initViewPager();
        initIndicator();
    }

    private void initViewPager() {
        // All three pages are kept, so each exists before it gets the shop id.
        content.setOffscreenPageLimit(MechanisRecommendFragmentCreator.PAGE_COUNT - 1);
        content.setAdapter(new MechanisRecommendVpAdapter(getSupportFragmentManager()));
        // Runs once the first layout has added the pages and built their views, which the
        // fragments' refresh needs.
        content.post(new Runnable() {
            // Page 0 must implement MechanisActivityToClassFragmentCallback and page 2
            // MechanisActivityToStudyItemFragmentCallback, or the cast throws ClassCastException;
            // page 1 gets no shop id here.
            @Override
            public void run() {
                ((MechanisActivityToClassFragmentCallback) MechanisRecommendFragmentCreator.getFragment(0)).onBusinessClassInfo(shopId);
                ((MechanisActivityToStudyItemFragmentCallback) MechanisRecommendFragmentCreator.getFragment(2)).onShopId(shopId);
            }
        });
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the titles array, so it must stay as long as the
                // pager's page count or tabs and pages fall out of step.
                return indicatorTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // The selected colour matches the indicator line colour set below.
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each title's click jumps the pager to that title's
                        // own page.
                        content.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // MODE_WRAP_CONTENT makes the line as wide as the title text rather than the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#2574FF"));
                // Different start and end interpolators move the line's two ends at different
                // speeds while swiping, so it stretches between tabs.
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }
        });
        // Adjust mode spreads the titles evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        // Keeps the strip's selection and line position in step with the pager's scrolling in both
        // directions.
        ViewPagerHelper.bind(indicator, content);
    }

    /**
     * Only redraws the icon and label; the caller must also set isCollection, as init and the
     * handler do.
     */
    private void changeCollection(boolean is_favorite) {
        collectionIv.setBackgroundResource(is_favorite ? R.mipmap.collection : R.mipmap.info_no_collection);
        collectionTv.setText(is_favorite ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mechanis_recommend_back:
                finish();
                break;
            case R.id.mechanis_recommend_collection_btn:
                // Sends the request opposite to the current state.
                CollectionListDataPresenter presenter = new CollectionListDataPresenter(this);
                if (isCollection) {
                    // Cancel sends shop_id as a query string after the request URL, for example
                    // shop 12 gives shop_id=12, while a favourite sends it as a map entry.
                    presenter.doCancelBusinessCollection("https://api.shop.example/v1/client/shop/cancel_favorite?", "shop_id=" + shopId);
                } else {
                    // The map holds only strings, so the id is turned into one: 12 becomes "12".
                    Map<String, String> parse = new HashMap<>();
                    parse.put("shop_id", "" + shopId);
                    presenter.doCollectionBusinessCollection("https://api.shop.example/v1/client/shop/favorite?", parse);
                }
                break;
            case R.id.mechanis_recommend_info_btn:
                // The info page gets only the shop id.
                MechanisInfoActivity.startThis(this, shopId);
                break;
        }
    }

    /**
     * Results arrive off the main thread: what 1 collected, 2 cancelled, 3 failed with obj as text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Cases 1 and 2 set isCollection and the button together, so the state and the button
            // always match after a reply.
            switch (msg.what) {
                case 1:
                    isCollection = true;
                    changeCollection(true);
                    Toast.makeText(MechanisRecommendActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    isCollection = false;
                    changeCollection(false);
                    Toast.makeText(MechanisRecommendActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // obj is the error text from either fail callback below.
                    Toast.makeText(MechanisRecommendActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void uiCollectionBusinessSuccess(String successStr) {
        // Only the what code is sent; the success text is dropped and a fixed toast is shown.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void uiCollectionBusinessFail(String errStr) {
        // obtainMessage carries the error text as obj for case 3.
        handler.obtainMessage(3, errStr).sendToTarget();
    }

    @Override
    public void uiCancleBusinessCollectionSuccess(String successStr) {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void uiCancleBusinessCollectionFail(String errStr) {
        // Both fail callbacks share case 3, so the toast does not tell a failed favourite from a
        // failed cancel.
        handler.obtainMessage(3, errStr).sendToTarget();
    }

    /**
     * This screen asks the presenter only for the merchant favourite and cancel requests, so this
     * and the remaining list, class and info callbacks do nothing.
     */
    @Override
    public void uiBusinessCollectionListSuccess(BusinessCollectionListBean beanList) {
    }

    @Override
    public void uiBusinessCollectionListFail(String err) {
    }

    @Override
    public void uiClassCollectionListSuccess(ClassCollectionListBean classCollectionListBean) {
    }

    @Override
    public void uiClassCollectionListFail(String err) {
    }

    @Override
    public void uiCancelCollectionClass(String msg, int code) {
    }

    @Override
    public void uiCollectionClass(String msg, int code) {
    }

    @Override
    public void uiBusinessInfoSuccess(BusinessInfoBean businessInfoBean) {
    }

    @Override
    public void uiBusinessInfoFail(String err) {
    }
}
