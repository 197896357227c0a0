/*
 * getCity queues a GET on the shared pool. It collects the name of each object in the reply's data
 * array, in order. Then it passes that list of names to the callback.
 */
package cn.galrotor.xueergou.model;

import cn.galrotor.xueergou.callback.CityModelCallback;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the city names on the shared pool; the callback runs on a pool thread.
 */
public class CityDataModel {
    private String TAG = "CityDataModel";
    private CityModelCallback cityModelCallback;

    public CityDataModel(CityModelCallback callback) {
        cityModelCallback = callback;
    }

    public void getCity(final String url, final String parse) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String res = NetworkRequestUtils.addHeaderget(url, "", parse);
                    // No code check here: a reply without a data array throws JSONException, which
                    // is only printed, so the callback is not called.
                    JSONArray data = new JSONObject(res).getJSONArray("data");
                    List<String> citys = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        citys.add(data.getJSONObject(i).getString("name"));
                    }
                    // An empty data array still reaches the callback, as an empty list.
                    cityModelCallback.getCityData(citys);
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
