/*
 * Shows the home tab titles as a three-column grid in a full-width popup that is 700 pixels tall,
 * with the ViewPager handed to the grid's adapter. A tap on a grid item sets its entry in a list
 * of flags that runs parallel to the titles, and clears every other entry. On API level 24 only,
 * the drop-down position is worked out by hand from the anchor's place in the window, rather than
 * by the platform's drop-down placement.
 */
package cn.galrotor.xueergou.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.PopRvAdapter;
import cn.galrotor.xueergou.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainCategoryPopupWindow extends PopupWindow {


    private final View popView;
    private PopRvAdapter categoryAdapter;
    private String TAG = "MainCategoryPopupWindow";
    private List<Boolean> isClicks;

    public MainCategoryPopupWindow(Context context, ViewPager homeContent, List<String> homeTabTitles) {
        super(context);
        //填充pop布局
        popView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_man_category, null);

        // There is one flag per title, and each starts as false. If the tapped position is outside
        // this list's size, set() throws.
        isClicks = new ArrayList<>();
        for (String s :
                homeTabTitles) {
            isClicks.add(false);
        }

        // The popup shows the inflated layout, so the RecyclerView lookup below searches inside
        // it.
        setContentView(popView);
        //设置宽度，
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高度
        setHeight(700);
        //设置可以获取点击事件
        setFocusable(true);
        //设置点击事件类型
        setTouchable(true);
        //设置外部可以点击
        setOutsideTouchable(true);
        //设置显示的背景
        setBackgroundDrawable(new BitmapDrawable());

        RecyclerView recyclerView = popView.findViewById(R.id.mian_pop_rv);
        categoryAdapter = new PopRvAdapter(context, homeContent, homeTabTitles);

        recyclerView.setAdapter(categoryAdapter);
        WrapHeightGridLayoutManager gm = new WrapHeightGridLayoutManager(context, 3, categoryAdapter);
        recyclerView.setLayoutManager(gm);
        // These are the margins that SpacesItemDecoration puts around each cell: 6 on the top and
        // bottom, and 12 on the left and right.
        HashMap<String, Integer> spaces = new HashMap<>();
        spaces.put("bottom_decoration", 6);
        spaces.put("top_decoration", 6);
        spaces.put("left_decoration", 12);
        spaces.put("right_decoration", 12);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spaces));
        categoryAdapter.setOnItemClickListener(new PopRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "OnItemClickListener.点击了: " + position);
                // Clearing every flag before setting the tapped one leaves at most one flag true.
                for (int i = 0; i < isClicks.size(); i++) {

                    isClicks.set(i, false);
                }
                isClicks.set(position, true);


            }
        });

    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {

        // On this API level the window is placed at absolute window coordinates. The y value is
        // the anchor's top plus its height plus yoff; for example, a top of 200, a height of 100
        // and a yoff of 0 give 300. The xoff value is used as the x coordinate itself, not as an
        // offset from the anchor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }


}
