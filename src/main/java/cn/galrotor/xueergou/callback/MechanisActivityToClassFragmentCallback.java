package cn.galrotor.xueergou.callback;

public interface MechanisActivityToClassFragmentCallback {
    /**
     * Carries a single int from the activity to the class fragment.
     */
    void onBusinessClassInfo(int far);
}
