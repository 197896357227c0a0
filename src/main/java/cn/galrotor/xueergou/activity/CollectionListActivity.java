/*
 * Shows the user's collections in three swipeable tabs for all items, classes and institutions.
 * The three pages are CollectionListFragment instances that differ only by the "typeID" argument
 * 0, 1 or 2, and SignUpOrderVpAdapter serves them in that order. A MagicIndicator strip with
 * matching titles is bound to the pager, and the back button finishes the activity.
 */
package cn.galrotor.xueergou.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.SignUpOrderVpAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.fragments.CollectionListFragment;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;
import cn.galrotor.xueergou.utils.ShadowUtil;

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

public class CollectionListActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "CollectionListActivity";

    private View collectionlistHeadBg;

    private ShadowUtil shadowUtil;

    private ImageView collectionlistBack;
    private MagicIndicator collectionlistIndicator;
    private ViewPager collectionlistContent;

    private BusinessCollectionListBean businessData;
    private ClassCollectionListBean data;

    /**
     * Filled in initIndicator. Tab i selects page i, so the order must match the fragment order in
     * initViewPager.
     */
    private List<String> indicatorTitles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectionlist);
        initImmersionBar();
        initView();
        initListener();
    }

    private void initListener() {
        collectionlistBack.setOnClickListener(this);
    }

    private void initView() {
        shadowUtil = new ShadowUtil(this);
        collectionlistHeadBg = findViewById(R.id.collectionlist_head_bg);
        shadowUtil.addShadowY(collectionlistHeadBg, 20, "#80B5B6CB", 20);
        collectionlistBack = findViewById(R.id.collectionlist_back);
        collectionlistContent = findViewById(R.id.collectionlist_content);
        // initViewPager needs collectionlistContent found first, and initIndicator needs both the
        // indicator view and the pager.
        initViewPager();
        collectionlistIndicator = findViewById(R.id.collectionlist_indicator);
        initIndicator();
    }

    private void initViewPager() {
        // Pages for the pager in tab order; the adapter serves them in the order they are added.
        List<BaseFragment> fragments = new ArrayList<>();
        CollectionListFragment allItemFragments = new CollectionListFragment();
        Bundle allBundle = new Bundle();
        // The fragment gets its type only through this argument: 0 for the first tab, 1 for the
        // second and 2 for the third, matching the titles 全部, 课程 and 机构.
        allBundle.putInt("typeID", 0);
        allItemFragments.setArguments(allBundle);
        CollectionListFragment classItemFragments = new CollectionListFragment();
        Bundle classBundle = new Bundle();
        classBundle.putInt("typeID", 1);
        classItemFragments.setArguments(classBundle);
        CollectionListFragment mechanisItemFragments = new CollectionListFragment();
        Bundle mechanisBundle = new Bundle();
        mechanisBundle.putInt("typeID", 2);
        mechanisItemFragments.setArguments(mechanisBundle);
        fragments.add(allItemFragments);
        fragments.add(classItemFragments);
        fragments.add(mechanisItemFragments);
        SignUpOrderVpAdapter collecionListAdapter = new SignUpOrderVpAdapter(getSupportFragmentManager(), fragments);
        collectionlistContent.setAdapter(collecionListAdapter);
    }

    private void initIndicator() {
        // Titles are appended, so calling initIndicator a second time would add three more and
        // leave tabs without a page.
        indicatorTitles.add("全部");
        indicatorTitles.add("课程");
        indicatorTitles.add("机构");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // This is 3 for the titles added above, the same as the number of fragments.
                return indicatorTitles == null ? 0 : indicatorTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                simplePagerTitleView.setPadding(50,0,50,0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collectionlistContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());     //设置进入时的插值器
                // In wrap-content mode the line is as wide as the title text, not the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#2574FF"));
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));   // 设置动画结束时的插值器
                return indicator;
            }
        });
        // Follow-touch moves the indicator along with the finger while swiping, and adjust mode
        // spreads the three titles evenly across the width instead of scrolling.
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdjustMode(true);
        collectionlistIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(collectionlistIndicator, collectionlistContent);
    }


    private void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.collectionlist_back:
                finish();
                break;
        }
    }
}
