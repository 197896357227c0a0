/*
 * Base for the app's fragments: onCreateView hands the inflater and container to onSubViewLoaded
 * and returns its view, and each subclass must also supply initImmersionBar.
 */
package cn.galrotor.xueergou.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The view comes from onSubViewLoaded; initImmersionBar styles the status bar for this page.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The saved state is not passed on to onSubViewLoaded.
        return onSubViewLoaded(inflater, container);
    }

    protected abstract View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup viewGroup);

    public abstract void initImmersionBar();
}
