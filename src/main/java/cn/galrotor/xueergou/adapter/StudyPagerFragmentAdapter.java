/*
 * Supplies a list of study fragments to a ViewPager, one page per fragment, with the page count
 * taken from the list size.
 */
package cn.galrotor.xueergou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galrotor.xueergou.fragments.StudyItemFragment;

import java.util.ArrayList;
import java.util.List;

public class StudyPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<StudyItemFragment> studyItemFragments = new ArrayList<>();

    public StudyPagerFragmentAdapter(FragmentManager fm, List fragments) {
        super(fm);
        // The raw List is stored unchecked in place of the initial empty list, so a null argument
        // leaves the field null and getCount reports zero pages.
        studyItemFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return studyItemFragments.get(position);
    }

    @Override
    public int getCount() {
        return studyItemFragments == null ? 0 : studyItemFragments.size();
    }
}
