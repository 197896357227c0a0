/*
 * Forwards study feed requests to StudyFeedDataModel and passes its success bean or failure text
 * to StudyFeedUICallback unchanged.
 */
package cn.galrotor.xueergou.presenter;

import android.util.Log;

import cn.galrotor.xueergou.bean.StudyFeedBean;
import cn.galrotor.xueergou.callback.StudyFeedUICallback;
import cn.galrotor.xueergou.callback.StudyModelCallback;
import cn.galrotor.xueergou.model.StudyFeedDataModel;

public class StudyFeedPresenter implements StudyModelCallback {
    private String TAG = "StudyFeedPresenter";
    private StudyFeedUICallback feedUICallback;
    private StudyFeedDataModel studyFeedDataModel;

    public StudyFeedPresenter(StudyFeedUICallback uiCallback) {
        this.feedUICallback = uiCallback;
        // The model is created in the constructor, after feedUICallback is set, and receives this
        // presenter as its callback.
        studyFeedDataModel = new StudyFeedDataModel(this);
    }

    public void doGetStudyFeedData(String url, String parse) {
        // The guard checks the model, which the constructor always sets, so a request starts even
        // when feedUICallback is null.
        if (studyFeedDataModel != null) {
            Log.e(TAG, "doGetStudyFeedData: 获取学习圈数据");
            studyFeedDataModel.getFeedData(url, parse);
        }
    }

    @Override
    public void onGetFeedDataSuccessCallback(StudyFeedBean bean) {
        // Called from the model's task with no null check on feedUICallback; the failure path
        // below works the same way.
        feedUICallback.uiGetStudyFeedDataSuccessCallback(bean);
    }

    @Override
    public void onGetFeedDataFailCallback(String msg) {
        feedUICallback.uiGetStudyFeedDataFailCallback(msg);
    }
}
