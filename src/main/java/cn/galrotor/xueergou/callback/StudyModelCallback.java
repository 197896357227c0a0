/*
 * Model-side listener with the same pair as the UI study feed callback: a bean on success, an
 * error string on failure.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.StudyFeedBean;

public interface StudyModelCallback {
    void onGetFeedDataSuccessCallback(StudyFeedBean studyFeedBean);
    void onGetFeedDataFailCallback(String err);
}
