/*
 * Pager adapter that leaves both the page count and each page to FragmentCreator, so changing the
 * pages there changes this pager.
 */
package cn.galrotor.xueergou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galrotor.xueergou.utils.FragmentCreator;

/**
 * MainActivity's pages, one per bottom tab, built by FragmentCreator.
 */
public class MainCotentAdapter extends FragmentPagerAdapter {
    public MainCotentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
        return FragmentCreator.getFragment(position);
    }

    @Override
    public int getCount() {
        return FragmentCreator.PAGE_COUNT;
    }
}
