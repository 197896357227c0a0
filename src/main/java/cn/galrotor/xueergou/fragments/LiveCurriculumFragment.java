/*
 * Live page for upcoming and past lessons that only inflates a static layout; initImmersionBar is
 * empty, so no status bar change happens here.
 */
package cn.galrotor.xueergou.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseFragment;

/**
 * 直播--下期课程 / 往期回顾
 */
public class LiveCurriculumFragment extends BaseFragment {

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup rootView) {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied.
        return layoutInflater.inflate(R.layout.fragment_live_curriculum, null);
    }

    @Override
    public void initImmersionBar() {
    }
}
