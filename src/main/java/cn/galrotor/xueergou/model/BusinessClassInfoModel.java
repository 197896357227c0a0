/*
 * getClassInfo queues a GET on the shared pool so the request runs off the caller's thread. It
 * reads the reply's code. For a nonzero code it parses the body with Gson and hands the data
 * object to the callback, still on the pool thread.
 */
package cn.galrotor.xueergou.model;

import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.callback.BusinessClassInfoModelCallback;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a shop's classes on the shared pool. A code of 0 (no classes) calls back nothing.
 */
public class BusinessClassInfoModel {
    private String TAG = "BusinessClassInfoModel";
    private Gson gson = new Gson();
    private BusinessClassInfoModelCallback classInfoModelCallback;

    public BusinessClassInfoModel(BusinessClassInfoModelCallback callback) {
        classInfoModelCallback = callback;
    }

    public void getClassInfo(final String url, final String parse) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String res = NetworkRequestUtils.addHeaderget(url, "", parse);
                    // The body is parsed twice, first for code and then into the bean; network and
                    // JSON errors are only printed, so the caller then hears nothing.
                    if (new JSONObject(res).getInt("code") != 0) {
                        classInfoModelCallback.getClassInfoCallbck(gson.fromJson(res, BusinessClassInfoBean.class).getData());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        NetworkRequestUtils.threadPoolExecutor.execute(runnable);
    }
}
