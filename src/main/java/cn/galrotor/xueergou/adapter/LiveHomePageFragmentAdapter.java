/*
 * Supplies a ViewPager with three pages, taking the fragment for index 0, 1 or 2 from
 * LiveHomePageFragmentCreator.
 */
package cn.galrotor.xueergou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galrotor.xueergou.utils.LiveHomePageFragmentCreator;

public class LiveHomePageFragmentAdapter extends FragmentPagerAdapter {
    public LiveHomePageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        return LiveHomePageFragmentCreator.getFragment(position);
    }

    @Override
    public int getCount() {
        // Has to equal the number of indexes the creator can turn into fragments.
        return 3;
    }
}
