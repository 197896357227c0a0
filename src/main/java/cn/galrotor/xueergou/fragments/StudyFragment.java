/*
 * Hosts the study tab: a ViewPager of StudyItemFragment pages under a MagicIndicator title strip.
 * onSubViewLoaded inflates the layout once and keeps it, sets a dark status-bar font, then fills
 * the pager before building the indicator. ViewPagerHelper.bind links the two, so swipes move the
 * indicator and title taps move the pager. Tab titles and pages come from separate collections,
 * which currently hold one entry each.
 */
package cn.galrotor.xueergou.fragments;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.StudyPagerFragmentAdapter;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;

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
 * 学习栏fragment
 */
public class StudyFragment extends BaseFragment  {
    private View view;
    private MagicIndicator studyTab;
    private ViewPager studyContent;
    /**
     * The indicator's tab count comes from this array, while the pages come from
     * studyItemFragments; a title tap selects the page with the same index.
     */
    private String[] studyTabTitles = {"推荐"};
    private List<StudyItemFragment> studyItemFragments = new ArrayList<>();
    private StudyPagerFragmentAdapter pagerFragmentAdapter;

    public StudyFragment() {
        // Required empty public constructor

    }

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The inflated layout is reused across calls, but initView still runs each time and
        // rebuilds the pager adapter and navigator on it.
        if (view==null){
            view = layoutInflater.inflate(R.layout.fragment_study, null);
        }
        initImmersionBar();
        initView();
        return view;
    }

    private void initView() {
        studyTab = view.findViewById(R.id.fragment_study_tab);
        studyContent = view.findViewById(R.id.study_content);
        initViewpager();
        initIndicator();
    }

    private void initViewpager() {
        // Cleared first, so a repeat call does not add a second recommendation page.
        studyItemFragments.clear();
        StudyItemFragment studyRecommendFragment = new StudyItemFragment();
        studyItemFragments.add(studyRecommendFragment);
        // Uses the child fragment manager because the pages live inside this fragment.
        pagerFragmentAdapter = new StudyPagerFragmentAdapter(getChildFragmentManager(), studyItemFragments);
        studyContent.setAdapter(pagerFragmentAdapter);
    }

    private void initIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null array gives zero tabs rather than a crash in the navigator.
                return studyTabTitles == null ? 0 : studyTabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each title is 18 sp, black when unselected and the accent blue when selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(studyTabTitles[index]);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selects the page whose index matches the tapped title.
                        studyContent.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                // MODE_WRAP_CONTENT sizes the line to the title text. The accelerating start and
                // decelerating end make the line stretch and then catch up as it slides between
                // tabs.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.parseColor("#2574FF"));

                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));

                return linePagerIndicator;
            }


        });

        // Follow-touch moves the indicator with finger drags during a swipe. Adjust mode spreads
        // the titles evenly across the width instead of letting them scroll.
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdjustMode(true);
        studyTab.setNavigator(commonNavigator);

        ViewPagerHelper.bind(studyTab, studyContent);

    }


    @Override
    public void initImmersionBar() {
        // Requests dark status-bar icons; 0.2f is the alpha ImmersionBar applies to the status bar
        // when dark icons cannot be set.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

    }
}
