/*
 * Pager adapter that serves pages from a list supplied by the caller, held by reference and not
 * copied.
 */
package cn.galrotor.xueergou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galrotor.xueergou.base.BaseFragment;

import java.util.List;

/**
 * One page per fragment in the given list, in list order.
 */
public class HomeCotentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public HomeCotentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }
}
