/*
 * Supplies home-tab pages by position and caches each in a static map, so repeated calls reuse one
 * fragment per position.
 */
package cn.galrotor.xueergou.utils;

import android.os.Bundle;
import android.util.Log;

import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.fragments.HomeOtherFragment;
import cn.galrotor.xueergou.fragments.HomeRecommendFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部Fragment创建工厂
 */
public class HomeFragmentCreator {

    private static String TAG = "HomeFragmentCreator";

    /*
     *推荐页面
     */
    private static final int INDEX_RECOMMEND = 0;


    /**
     * 保存已经创建过的Fragment
     */
    private static Map<Integer, BaseFragment> cache = new HashMap<>();

    public static BaseFragment getFragment(int position) {
        // Logged at error level on every call, whether or not the cache hits.
        Log.e(TAG, "getFragment: " + position);
        //先从缓存池中获取
        BaseFragment fragment = cache.get(position);
        //如果缓存池中没有，则创建该栏的fragment
        if (fragment == null) {
            // Only position 0 gets the recommend page; any other value, negative ones too, gets a
            // HomeOtherFragment whose arguments carry that position under "index", so position 3
            // yields index 3.
            switch (position) {
                case INDEX_RECOMMEND://推荐
                    fragment = new HomeRecommendFragment();
                    break;
                default://其他Fragment
                    fragment = new HomeOtherFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    // Arguments are set right after construction, before the fragment is handed
                    // out or cached.
                    fragment.setArguments(bundle);
                    break;

            }

            //并且保存到缓存池
            cache.put(position, fragment);

        }
        return fragment;
    }
}
