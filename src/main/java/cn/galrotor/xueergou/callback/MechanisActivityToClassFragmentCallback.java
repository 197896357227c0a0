package cn.galrotor.xueergou.callback;

public interface MechanisActivityToClassFragmentCallback {
    /**
     * Carries the shop id from the activity to the class fragment.
     */
    void onBusinessClassInfo(int shopId);
}
