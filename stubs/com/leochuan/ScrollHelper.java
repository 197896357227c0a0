// Stand-in for leochuan's ScrollHelper: smooth-scrolls a horizontal row so a child sits in its centre.
package com.leochuan;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScrollHelper {

    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        recyclerView.smoothScrollBy((targetView.getLeft() + targetView.getRight()) / 2 - recyclerView.getWidth() / 2, 0);
    }
}
