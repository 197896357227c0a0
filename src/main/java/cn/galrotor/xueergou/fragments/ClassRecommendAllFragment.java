/*
 * Inflates one fixed layout as this fragment's content; it loads no data, handles no input and
 * leaves the status bar as it is.
 */
package cn.galrotor.xueergou.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseFragment;

/**
 * 热荐--推荐--全部
 */
public class ClassRecommendAllFragment  extends BaseFragment {

    /**
     * 实例化布局
     * @param inflater
     * @param container
     * @return
     */
    @Override
    protected View onSubViewLoaded(LayoutInflater inflater, ViewGroup container) {
        // A null parent means the root element's layout attributes get no parent params from this
        // call.
        View view = inflater.inflate(R.layout.fragment_classrecommend_all, null);
        return view;
    }

    @Override
    public void initImmersionBar() {

    }

}
