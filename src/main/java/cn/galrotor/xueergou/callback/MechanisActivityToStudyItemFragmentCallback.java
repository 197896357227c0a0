/*
 * Lets an activity pass a shop id, as an int, to a study item fragment.
 */
package cn.galrotor.xueergou.callback;

public interface MechanisActivityToStudyItemFragmentCallback {
    void onShopId(int shopId);
}
