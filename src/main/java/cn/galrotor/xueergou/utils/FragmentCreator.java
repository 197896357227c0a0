package cn.galrotor.xueergou.utils;

import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.fragments.HomeFragment;
import cn.galrotor.xueergou.fragments.PersonalFragment;
import cn.galrotor.xueergou.fragments.SearchAgencyFragment;
import cn.galrotor.xueergou.fragments.StudyFragment;

public class FragmentCreator {
    /**
     * 总Fragment页面数
     */
    public static final int PAGE_COUNT = 4;

    //主页面
    private static final int INDEX_HOME = 0;

    //标题
    private static final int INDEX_TITLE = 1;

    //分享视频
    private static final int INDEX_VIDEO = 2;

    //个人页面
    private static final int INDEX_PERSONAL = 3;



    private static String TAG = "FragmentCreator";

    /**
     * A new fragment per call, so each MainActivity's pager has its own pages. Position 1 builds
     * SearchAgencyFragment and position 2 builds StudyFragment. Any position outside 0 to 3
     * returns null.
     */
    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case INDEX_HOME://主页面
                fragment = new HomeFragment();
                break;
            case INDEX_TITLE://标题
                fragment = new SearchAgencyFragment();
                break;
            case INDEX_VIDEO://分享视频
                fragment = new StudyFragment();
                break;
            case INDEX_PERSONAL://个人信息
                fragment = new PersonalFragment();
                break;
        }
        return fragment;
    }
}
