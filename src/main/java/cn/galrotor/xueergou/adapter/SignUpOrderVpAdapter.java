package cn.galrotor.xueergou.adapter;

import android.support.v4.app.FragmentManager;

import cn.galrotor.xueergou.base.BaseFragment;

import java.util.List;

/**
 * The orders' and favourites' pages: one per fragment in the given list, as in HomeCotentAdapter.
 */
public class SignUpOrderVpAdapter extends HomeCotentAdapter {

    public SignUpOrderVpAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
