/*
 * Gives a ViewPager its pages: page i comes from MechanisRecommendFragmentCreator.getFragment(i),
 * and the count is fixed at 3, so positions run from 0 to 2.
 */
package cn.galrotor.xueergou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galrotor.xueergou.utils.MechanisRecommendFragmentCreator;

public class MechanisRecommendVpAdapter extends FragmentPagerAdapter {

    public MechanisRecommendVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MechanisRecommendFragmentCreator.getFragment(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
