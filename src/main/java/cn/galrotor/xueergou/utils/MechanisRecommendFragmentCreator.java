/*
 * Supplies the three pages of an institution's pager by position and caches each in its own static
 * map, so its evaluate page is a different object from the one ClassRecommendVpFragmentCreator
 * returns.
 */
package cn.galrotor.xueergou.utils;

import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.fragments.MechanisClassFragment;
import cn.galrotor.xueergou.fragments.MechanisEvaluateFragment;
import cn.galrotor.xueergou.fragments.StudyItemFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 内部Fragment创建工厂
 */
public class MechanisRecommendFragmentCreator {
    /**
     * 总Fragment页面数
     */
    public static final int PAGE_COUNT = 3;

    /**
     * 课程
     */
    private static final int INDEX_CLASS = 0;

    /**
     * 评论
     */
    private static final int INDEX_EVALUATE = 1;

    /*
     *课表
     */
    private static final int INDEX_STUDY = 2;


    /**
     * 保存已经创建过的Fragment
     */
    private static Map<Integer, BaseFragment> cache = new HashMap<>();

    public static BaseFragment getFragment(int position) {
        //先从缓存池中获取
        BaseFragment fragment = cache.get(position);
        //如果缓存池中没有，则创建对应的Fragment
        if (fragment == null) {
            // Positions 0, 1 and 2 map to the class, evaluate and study-item pages; any other
            // position caches and returns null.
            switch (position) {
                case INDEX_CLASS://课程
                    fragment = new MechanisClassFragment();
                    break;
                case INDEX_EVALUATE://评价
                    fragment = new MechanisEvaluateFragment();
                    break;
                case INDEX_STUDY://课表
                    fragment = new StudyItemFragment();
                    break;
            }
            //并且保存到缓存池
            cache.put(position, fragment);
        }
        // Returns the same object on every call for a given position while the process lives.
        return fragment;
    }
}
