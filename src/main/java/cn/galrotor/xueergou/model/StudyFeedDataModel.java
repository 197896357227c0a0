/*
 * Fetches study feed data with a GET on the shared NetworkRequestUtils executor and reports either
 * a parsed StudyFeedBean or a failure text to the StudyModelCallback given at construction. The
 * task reads the "code" field first and maps the full body with Gson only when code is not 0. The
 * callback is called from inside the task.
 */
package cn.galrotor.xueergou.model;

import android.util.Log;

import cn.galrotor.xueergou.bean.StudyFeedBean;
import cn.galrotor.xueergou.callback.StudyModelCallback;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyFeedDataModel {
    private String TAG = "StudyFeedDataModel";
    /**
     * Created once in the constructor and reused by every request of this model.
     */
    private Gson gson;
    private StudyModelCallback studyModelCallback;

    public StudyFeedDataModel(StudyModelCallback callback) {
        gson = new Gson();
        studyModelCallback = callback;
    }

    public void getFeedData(final String url, final String parse) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // parse goes in as the third argument of addHeaderget, with an empty second
                    // argument; LoginDataModel.getUserInfo passes two empty strings instead.
                    String res = NetworkRequestUtils.addHeaderget(url, "", parse);
                    Log.d(TAG, "学习圈数据：" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    // A code of 0 is the failure case. Any other value is treated as data and the
                    // whole response is parsed into StudyFeedBean. A failed request, or an answer
                    // without "code", goes to the failure callback.
                    int code = jsonObject.getInt("code");
                    // 判断是否返回数据
                    if (code == 0) {
                        // 返回错误信息
                        String msg = jsonObject.getString("msg");
                        // Example: a body of {"code":0,"msg":"x"} ends here with "x". A body with
                        // code 0 but no msg throws JSONException, and the catch below sends that
                        // exception's text instead.
                        studyModelCallback.onGetFeedDataFailCallback(msg);
                    } else {
                        // 解析返回数据
                        StudyFeedBean studyFeedBean = gson.fromJson(res, StudyFeedBean.class);
                        Log.d(TAG, "解析学习圈数据");
                        studyModelCallback.onGetFeedDataSuccessCallback(studyFeedBean);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure text is e.toString(), which includes the exception class name,
                    // unlike the getMessage text used in LoginDataModel.
                    studyModelCallback.onGetFeedDataFailCallback(e.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    studyModelCallback.onGetFeedDataFailCallback(e.toString());
                }
            }
        };
        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }

}
