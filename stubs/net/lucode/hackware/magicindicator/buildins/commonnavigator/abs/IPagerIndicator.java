// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the titles, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {
    /** titles holds the title views, in the indicator's own coordinates. */
    void onPageScrolled(int position, float positionOffset, ViewGroup titles);
}
