/*
 * Shows a static study tab by inflating fragment_mechanis_study, with no data loading.
 * initImmersionBar is empty, so this tab leaves the status bar unchanged.
 */
package cn.galrotor.xueergou.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseFragment;

public class MechanisStudyFragment extends BaseFragment {

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup rootView) {
        View view = layoutInflater.inflate(R.layout.fragment_mechanis_study, null);
        return view;
    }

    @Override
    public void initImmersionBar() {
    }

}
