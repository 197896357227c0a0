/*
 * UI-side listener for the study feed that receives either a StudyFeedBean on success or an error
 * string on failure.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.StudyFeedBean;

public interface StudyFeedUICallback {
    void uiGetStudyFeedDataSuccessCallback(StudyFeedBean studyFeedBean);
    void uiGetStudyFeedDataFailCallback(String err);
}
