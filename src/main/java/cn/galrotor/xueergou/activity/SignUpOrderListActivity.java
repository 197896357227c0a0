/*
 * Order list with four tabs. initViewPager builds four copies of one fragment, told apart only by
 * a "typeID" argument from 0 to 3. initIndicator builds a matching row of titles on a
 * MagicIndicator tied to the ViewPager. The link works both ways: ViewPagerHelper.bind moves the
 * indicator as pages scroll, and a click on title i calls setCurrentItem(i). Tabs pair by
 * position, so the title at index i belongs to the fragment with typeID i, and a new tab needs
 * both added in the same order.
 */
package cn.galrotor.xueergou.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.SignUpOrderVpAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.fragments.SignUpOrderVpItemsFragment;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;
import cn.galrotor.xueergou.utils.ShadowUtil;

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

public class SignUpOrderListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView signuplistBack;
    private ViewPager signuplistContent;
    private MagicIndicator signuplistIndicator;
    private List<String> indicatorTitles;
    private SignUpOrderVpAdapter signUpOrderVpAdapter;
    private View headBg;
    private ShadowUtil shadowUtil;
    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_signuplist, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // The title list is made before initView, because initIndicator appends to it and the
        // navigator adapter reads it for its count and labels.
        indicatorTitles=new ArrayList<>();
        initView();
        initListener();
    }

    private void initListener() {
        signuplistBack.setOnClickListener(this);
    }

    private void initView() {
        shadowUtil=new ShadowUtil(this);
        headBg=findViewById(R.id.signuplist_head_bg);
        shadowUtil.addShadowY(headBg,20,"#80B5B6CB",20);
        signuplistBack = findViewById(R.id.signuplist_back);
        signuplistContent = findViewById(R.id.signuplist_content);
        // The pager has its adapter before the indicator is bound to it at the end of
        // initIndicator.
        initViewPager();
        signuplistIndicator = findViewById(R.id.signuplist_indicator);
        initIndicator();
    }
    private void initViewPager() {
        List<BaseFragment> baseFragments=new ArrayList<>();
        // Pairs with the first title, "全部".
        SignUpOrderVpItemsFragment signUpOrderVpItemsFragment0 =new SignUpOrderVpItemsFragment();
        Bundle bundle0=new Bundle();
        bundle0.putInt("typeID",0);
        signUpOrderVpItemsFragment0.setArguments(bundle0);
        //待支付
        SignUpOrderVpItemsFragment signUpOrderVpItemsFragment1=new SignUpOrderVpItemsFragment();
        Bundle bundle1=new Bundle();
        bundle1.putInt("typeID",1);
        signUpOrderVpItemsFragment1.setArguments(bundle1);
        //学习中
        SignUpOrderVpItemsFragment signUpOrderVpItemsFragment2=new SignUpOrderVpItemsFragment();
        Bundle bundle2=new Bundle();
        bundle2.putInt("typeID",2);
        signUpOrderVpItemsFragment2.setArguments(bundle2);
        //退款
        SignUpOrderVpItemsFragment signUpOrderVpItemsFragment3=new SignUpOrderVpItemsFragment();
        Bundle bundle3=new Bundle();
        bundle3.putInt("typeID",3);
        signUpOrderVpItemsFragment3.setArguments(bundle3);
        baseFragments.add(signUpOrderVpItemsFragment0);
        baseFragments.add(signUpOrderVpItemsFragment1);
        baseFragments.add(signUpOrderVpItemsFragment2);
        baseFragments.add(signUpOrderVpItemsFragment3);
        // The adapter gets the fragments in list order, so position 0 is typeID 0 and so on up to
        // 3.
        signUpOrderVpAdapter=new SignUpOrderVpAdapter(getSupportFragmentManager(),baseFragments);
        signuplistContent.setAdapter(signUpOrderVpAdapter);
    }

    private void initIndicator() {
        indicatorTitles.add("全部");
        indicatorTitles.add("未付款");
        indicatorTitles.add("学习中");
        indicatorTitles.add("退款");
        CommonNavigator commonNavigator=new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Gives 0 when the list is null, and the navigator then draws no titles. Here it
                // is filled before setNavigator, giving 4.
                return indicatorTitles==null?0:indicatorTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView;
                // Built as the project's ScaleTransitionPagerTitleView but set up through the
                // SimplePagerTitleView calls below. It switches between black and #2574FF as its
                // page is selected.
                simplePagerTitleView=new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                simplePagerTitleView.setPadding(50,0,50,0);
                // index is final, so each title's click goes to its own page: tapping "学习中" (index
                // 2) shows the typeID 2 fragment.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signuplistContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator=new LinePagerIndicator(context);
                // The line's two edges use different interpolators, so during a swipe one edge
                // speeds up while the other slows down, and the line stretches between tabs.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                // MODE_WRAP_CONTENT sizes the line to the title text rather than the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.parseColor("#2574FF"));
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return linePagerIndicator;
            }
        });
        // followTouch makes the indicator track the finger mid-swipe. Adjust mode spreads the four
        // titles evenly over the indicator's width instead of scrolling them.
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdjustMode(true);
        signuplistIndicator.setNavigator(commonNavigator);
        // Bound last, after setNavigator, so the indicator follows the pager's scroll and
        // selection changes.
        ViewPagerHelper.bind(signuplistIndicator,signuplistContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.signuplist_back:
                finish();
                break;
        }
    }
}
