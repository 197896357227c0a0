/*
 * Supplies a ViewPager with four pages, asking ClassRecommendVpFragmentCreator for the fragment at
 * each index from 0 to 3.
 */
package cn.galrotor.xueergou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galrotor.xueergou.utils.ClassRecommendVpFragmentCreator;

public class ClassRecommendVpAdapter extends FragmentPagerAdapter {
    public ClassRecommendVpAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return ClassRecommendVpFragmentCreator.getFragment(position);
    }

    @Override
    public int getCount() {
        // The pager only requests indexes below this count, so the creator must return a fragment
        // for each of 0 to 3.
        return 4;
    }
}
