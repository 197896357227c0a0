package cn.galrotor.xueergou.view;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Default item animations without the fade on item changes, so rebound rows do not flicker.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
