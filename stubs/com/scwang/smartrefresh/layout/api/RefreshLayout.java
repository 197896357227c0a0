// Stand-in for SmartRefreshLayout's RefreshLayout: what listeners and creators may call on the layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    void setEnableLoadMore(boolean enabled);

    void setPrimaryColorsId(int... colorIds);

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMore(int delayed);

    void finishLoadMoreWithNoMoreData();

    void resetNoMoreData();
}
