/*
 * Builds the four pages of a course recommendation pager by position and keeps each in a static
 * map, so the same fragment object comes back for a position for as long as the process lives.
 */
package cn.galrotor.xueergou.utils;

import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.fragments.ClassRecommendAllFragment;
import cn.galrotor.xueergou.fragments.ClassRecommendIntorduceFragment;
import cn.galrotor.xueergou.fragments.MechanisEvaluateFragment;
import cn.galrotor.xueergou.fragments.MechanisStudyFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐课程内部Fragment创建工厂
 */
public class ClassRecommendVpFragmentCreator {
    /**
     * 总Fragment页面数
     */
    public static final int PAGE_COUNT = 4;

    /**
     * 课程介绍
     */
    private static final int INDEX_CLASS_INTORDUCE = 0;

    /**
     * 评论
     */
    private static final int INDEX_EVALUATE = 1;

    /*
     *课表
     */
    private static final int INDEX_ALL = 2;

    /*
     * 同校学员
     * */
    private static final int INDEX_STUDY = 3;


    /**
     * 保存已经创建过的Fragment
     */
    private static Map<Integer, BaseFragment> cache = new HashMap<>();

    /**
     * Checks the cache first and creates only on a miss; for example, position 1 first builds a
     * MechanisEvaluateFragment, and every later call with 1 returns that same object.
     */
    public static BaseFragment getFragment(int position) {
        //先从缓存池中获取
        BaseFragment fragment = cache.get(position);
        //如果缓存池中没有，则创建对应的Fragment
        if (fragment == null) {
            // A position outside 0 to 3 matches no case, so null is stored and returned, and the
            // next call with that position misses again.
            switch (position) {
                case INDEX_CLASS_INTORDUCE://课程详情
                    fragment = new ClassRecommendIntorduceFragment();
                    break;
                case INDEX_EVALUATE://精彩评论
                    fragment = new MechanisEvaluateFragment();
                    break;
                case INDEX_ALL://所有课程
                    fragment = new ClassRecommendAllFragment();
                    break;
                case INDEX_STUDY://同校学员
                    fragment = new MechanisStudyFragment();
                    break;
            }
            //并且保存到缓存池
            cache.put(position, fragment);
        }
        return fragment;
    }
}
