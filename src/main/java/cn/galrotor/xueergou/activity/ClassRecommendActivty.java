/*
 * Shows the details of one class chosen on another screen. A static startThis call stores the
 * class data and a package index in static fields and then starts the activity, and initView reads
 * those fields to fill in the banner, title, price and follow count. Below these sits a tabbed
 * ViewPager with a MagicIndicator strip. The collect button sends a favorite or cancel-favorite
 * request through CollectionListDataPresenter, and the reply comes back to uiCollectionClass or
 * uiCancelCollectionClass, which post a message to the Handler that flips isCollection and redraws
 * the button. The other buttons open the banner viewer, the contact screen (after a login check)
 * or the apply screen, or close the activity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.ClassRecommendVpAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.callback.CollectionListUICallback;
import cn.galrotor.xueergou.presenter.CollectionListDataPresenter;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;
import cn.galrotor.xueergou.utils.ShadowUtil;
import cn.galrotor.xueergou.utils.UserManager;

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

public class ClassRecommendActivty extends BaseActivity implements View.OnClickListener, CollectionListUICallback {

    private String TAG = "ClassRecommendActivty";

    private LinearLayout collectionBtn;
    private LinearLayout mechanisBtn;
    private LinearLayout serviceBtn;
    private ImageView colleectionIv;
    private TextView collectionTv;
    private View signupBtnBg;
    private View classInfoBg;
    private TextView classrecommenInfoName;
    private TextView classrecommendFollowCount;
    private TextView classrecommenCost;
    private ImageView classrecommenIv;
    private ViewPager content;

    private ShadowUtil shadowUtil;

    /**
     * Set by both startThis overloads. initView, the banner click, the sign-up button and
     * collectionClass read this field, never collectedClassBean.
     */
    private static BusinessClassInfoBean.DataBeanX.DataBean bean;
    private static ClassCollectionListBean.DataBeanX.DataBean collectedClassBean;

    /**
     * Index into bean.getPackageX() that picks which package's price, deal id and package id are
     * used. It is static so the value set in the static startThis call reaches the new instance,
     * and it must be a valid index into that list.
     */
    private static int position;
    private MagicIndicator indicator;

    private ClassRecommendVpAdapter vpAdapter;
    /**
     * Titles in page order: tapping title i calls content.setCurrentItem(i), so this order has to
     * match the pages of ClassRecommendVpAdapter.
     */
    private String[] indicatorTitles = new String[]{"课程简介", "评价", "所有课程", "学习圈"};

    /**
     * Whether the class is currently collected. It is seeded from bean in initView and changed
     * only by the handler after a reply with code 1, and the collect button reads it to choose
     * between favorite and cancel.
     */
    private boolean isCollection;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_classrecommend, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        initView();
    }

    /**
     * Finds the views and fills them from the static bean, then applies the collect state,
     * shadows, pager adapter, indicator and listeners in that order, so the pager has its adapter
     * before the indicator is bound to it.
     */
    private void initView() {
        shadowUtil = new ShadowUtil(this);
        classrecommenIv = findViewById(R.id.activity_classrecommen_iv);
        collectionBtn = findViewById(R.id.activity_classrecommen_collection_btn);
        mechanisBtn = findViewById(R.id.activity_classrecommen_mechanis_btn);
        serviceBtn = findViewById(R.id.activity_classrecommen_service_btn);

        colleectionIv = findViewById(R.id.colleection_iv);
        collectionTv = findViewById(R.id.collection_tv);

        signupBtnBg = findViewById(R.id.activity_classrecommend_signup_btn_bg);
        classInfoBg = findViewById(R.id.activity_classrecommen_class_info_bg);

        classrecommenInfoName = findViewById(R.id.activity_classrecommen_info_name);
        classrecommendFollowCount = findViewById(R.id.activity_classrecommend_follow_count);
        classrecommenCost = findViewById(R.id.activity_classrecommen_cost);
        indicator = findViewById(R.id.activity_classrecommend_indicator);
        content = findViewById(R.id.activity_classrecommend_content);


        // Without a bean the texts keep their layout defaults and isCollection stays false, so the
        // button shows the not-collected state.
        if (bean != null) {
            // Only the first banner image is loaded, so the banner list is expected to have at
            // least one entry.
            Glide.with(this).load(bean.getBanner().get(0)).into(classrecommenIv);
            classrecommenInfoName.setText(bean.getTitle());
            // Shows the price of the package at the static position after the fullwidth yen sign;
            // for example, a price of 199 at position 0 displays "￥199".
            classrecommenCost.setText("\uffe5" + bean.getPackageX().get(position).getPrice());
            classrecommendFollowCount.setText("关注 " + bean.getDeal_favorite());

            isCollection = bean.isIs_favorite();
            Log.e(TAG, "initView: bean.isIs_favorite() ===>" + bean.isIs_favorite());
            Log.e(TAG, "initView: isCollection ===>" + isCollection);
        }
        // This is called even when bean is null, so the icon and label always match isCollection.
        changeCollection(isCollection);

        initShadow();
        initViewPager();
        initIndicator();
        initListener();
    }

    /**
     * Only changes the icon and label. isCollection is not touched here, so callers such as the
     * handler set it themselves.
     */
    private void changeCollection(boolean is_favorite) {
        if (is_favorite) {
            // Resource id 0 clears the current background before the new icon is set.
            colleectionIv.setBackgroundResource(0);
            colleectionIv.setBackgroundResource(R.mipmap.collection);
            collectionTv.setText("已收藏");
        }else {
            colleectionIv.setBackgroundResource(0);
            colleectionIv.setBackgroundResource(R.mipmap.info_no_collection);
            collectionTv.setText("收藏");
        }
    }

    /**
     * All five views share this activity's onClick, which dispatches on the view id.
     */
    private void initListener() {
        collectionBtn.setOnClickListener(this);
        classrecommenIv.setOnClickListener(this);
        mechanisBtn.setOnClickListener(this);
        serviceBtn.setOnClickListener(this);
        signupBtnBg.setOnClickListener(this);
    }

    private void initViewPager() {
        vpAdapter = new ClassRecommendVpAdapter(getSupportFragmentManager());
        content.setAdapter(vpAdapter);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return indicatorTitles == null ? 0 : indicatorTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setPadding(45, 0, 45, 0);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        content.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());    //设置进入时的插值器
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));   // 设置动画结束时的插值器
                indicator.setColors(Color.parseColor("#2574FF"));

                return indicator;
            }
        });

        indicator.setNavigator(commonNavigator);
        // Binding lets pager scrolls and page changes drive the indicator, while taps on titles go
        // through the listeners set above.
        ViewPagerHelper.bind(indicator, content);
    }

    private void initShadow() {
        shadowUtil.addShadowY(signupBtnBg, 8, "#4D2574FF", 30);
        shadowUtil.addShadowY(classInfoBg, 10, "#33004080", 20);
    }

    /**
     * The intent carries no extras: the class and the package index travel through static fields
     * that the new instance reads in initView.
     */
    public static void startThis(Context context, BusinessClassInfoBean.DataBeanX.DataBean classBean, int position) {
        bean = classBean;
        ClassRecommendActivty.position = position;
        Intent intent = new Intent();
        intent.setClass(context, ClassRecommendActivty.class);
        context.startActivity(intent);
    }

    /**
     * Opens a collected class: bean is built from its deal and its one package.
     */
    public static void startThis(Context context, ClassCollectionListBean.DataBeanX.DataBean classBean, int position) {
        collectedClassBean = classBean;
        bean = new BusinessClassInfoBean.DataBeanX.DataBean(classBean.getShop_id(), classBean.getDeal(), classBean.getPackageX());
        ClassRecommendActivty.position = position;
        Intent intent = new Intent();
        intent.setClass(context, ClassRecommendActivty.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_classrecommen_collection_btn:
                // Passes the current state, so true sends a cancel request and false sends a
                // favorite request. The state itself flips only when the server replies with code
                // 1.
                collectionClass(isCollection);
                break;
            case R.id.activity_classrecommen_iv:
                if (bean != null)
                    ImageShowActivity.startThis(bean.getBanner().get(0), this);
                break;
            case R.id.activity_classrecommen_mechanis_btn:
                // This button only finishes the activity and returns to whatever screen launched
                // it.
                finish();
                break;
            case R.id.activity_classrecommen_service_btn:
                // The chat needs an account, so a visitor is asked to log in first.
                if (!UserManager.getInstance(this).isIsLogin()) {
                    Intent login = new Intent(this, LoginActivity.class);
                    login.putExtra("className", LoginActivity.class.getName());
                    Toast.makeText(this, "检测到您未登录，为了更好的体验本应用，请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(login);
                    // Leaves the switch so that a visitor who is not logged in never reaches the
                    // contact screen.
                    break;
                }
                Intent contact = new Intent();
                contact.setClass(this, ContactMechanisActivity.class);
                startActivity(contact);
                break;
            case R.id.activity_classrecommend_signup_btn_bg:
                Intent apply = new Intent();
                // Passes bean as an extra.
                apply.putExtra("classInfoBean", bean);
                apply.setClass(this, ApplyActivity.class);
                startActivity(apply);
                break;
        }
    }

    /**
     * These callbacks are required by CollectionListUICallback. This screen acts only on the class
     * collect and cancel results further down.
     */
    @Override
    public void uiBusinessCollectionListSuccess(BusinessCollectionListBean bean) {

    }

    @Override
    public void uiBusinessCollectionListFail(String msg) {

    }

    @Override
    public void uiClassCollectionListSuccess(ClassCollectionListBean bean) {

    }

    @Override
    public void uiClassCollectionListFail(String msg) {

    }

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

    // 收藏
    private void collectionClass(boolean collected) {
        // A new presenter is built on each tap with this activity as its UI callback, so results
        // return through uiCollectionClass or uiCancelCollectionClass.
        CollectionListDataPresenter presenter = new CollectionListDataPresenter(this);
        if (collected) {
            String urlPath = "https://api.shop.example/v1/client/deal/cancel_favorite?";
            // Cancel sends the ids as one joined query string; for example, deal 12, shop 3 and
            // package 7 give "deal_id=12&shop_id=3&package_id=7".
            String parse = "deal_id=" + bean.getPackageX().get(position).getDeal_id() + "&shop_id=" + bean.getShop_id() + "&package_id=" + bean.getPackageX().get(position).getId();
            presenter.doCancelClassCollection(urlPath, parse);
        } else {
            String urlPath = "https://api.shop.example/v1/client/deal/favorite?";
            // Favorite sends the same three ids as a map, with each number turned into a String by
            // concatenating it with "".
            Map<String,String> parse = new HashMap<>();
            parse.put("deal_id",""+bean.getPackageX().get(position).getDeal_id());
            parse.put("shop_id",""+bean.getShop_id());
            parse.put("package_id",""+bean.getPackageX().get(position).getId());
            presenter.doCollectionClass(urlPath, parse);
        }

    }

    @Override
    public void uiCollectionClass(String msg, int code) {

        // A null message ignores the reply. Only code 1 counts as success; any other code leaves
        // the state and the UI unchanged.
        if (msg != null) {
            Log.e(TAG, "uiCollectionClass: msg ==> " + msg + "  code ==>" + code);
            switch (code) {
                case 1:
                    // The UI change is posted to the handler rather than done here, so it runs on
                    // the handler's thread whichever thread delivers this callback.
                    handler.sendEmptyMessage(1);
                    break;
                default:
            }
        }
    }

    @Override
    public void uiCancelCollectionClass(String msg, int code) {
        if (msg != null) {
            Log.e(TAG, "uiCancelCollectionClass: msg ==> " + msg+"  code ==>"+code);
            if (code ==1){
                // What 2 means is a successful cancel, which the handler turns into the
                // not-collected state.
                handler.sendEmptyMessage(2);
            }
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isCollection = true;
                    changeCollection(true);
                    Toast.makeText(ClassRecommendActivty.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    isCollection=false;
                    changeCollection(false);
                    Toast.makeText(ClassRecommendActivty.this, "取消收藏", Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }
    };
}
