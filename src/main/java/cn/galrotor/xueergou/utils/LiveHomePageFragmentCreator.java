/*
 * Supplies the three pages of the live-class pager by position and caches each in a static map,
 * returning the same instance for a position on every later call.
 */
package cn.galrotor.xueergou.utils;

import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.fragments.LiveChatRoomFragment;
import cn.galrotor.xueergou.fragments.LiveCurriculumFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播内部Fragment创建工厂
 */
public class LiveHomePageFragmentCreator {
    /**
     * 总Fragment页面数
     */
    public static final int PAGE_COUNT = 3;

    /**
     *聊天室
     */
    private static final int LIVE_CHAT_ROOM = 0;

    /**
     *下期课程预约
     */
    private static final int INDEX_CURRICULUM = 1;

    /*
     *往期回顾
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
            // Any position beyond 0 to 2 leaves fragment null, which is cached and returned.
            switch (position) {
                case LIVE_CHAT_ROOM://聊天室
                    fragment = new LiveChatRoomFragment();
                    break;
                case INDEX_CURRICULUM://下期课程
                    fragment = new LiveCurriculumFragment();
                    break;
                // Positions 1 and 2 both build a LiveCurriculumFragment with no arguments; they
                // are separate objects told apart only by their cache key.
                case INDEX_STUDY://往期回顾
                    fragment = new LiveCurriculumFragment();
                    break;
            }
            //并且保存到缓存池
            cache.put(position, fragment);
        }
        return fragment;
    }
}
