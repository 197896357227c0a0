/*
 * Live chat page that only inflates a static layout; initImmersionBar is empty, so this page
 * changes no status bar settings.
 */
package cn.galrotor.xueergou.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseFragment;

/**
 * 直播--聊天
 */
public class LiveChatRoomFragment extends BaseFragment {

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup rootView) {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied.
        return layoutInflater.inflate(R.layout.fragment_live_chat_room, null);
    }

    @Override
    public void initImmersionBar() {
    }
}
