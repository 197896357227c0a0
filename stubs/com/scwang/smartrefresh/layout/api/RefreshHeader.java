// Stand-in for SmartRefreshLayout's RefreshHeader: the view shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    int PULL = 0, RELEASE = 1, WORKING = 2, DONE = 3;

    View getView();

    /** One of PULL, RELEASE, WORKING, DONE. */
    void onState(int state);

    /** Background colour, then text colour. */
    void setPrimaryColors(int... colors);
}
