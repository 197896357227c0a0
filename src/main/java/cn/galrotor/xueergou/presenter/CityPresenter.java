/*
 * Passes city requests from a UI to CityDataModel and hands the model's list of strings to
 * CityUICallback unchanged.
 */
package cn.galrotor.xueergou.presenter;

import cn.galrotor.xueergou.callback.CityModelCallback;
import cn.galrotor.xueergou.callback.CityUICallback;
import cn.galrotor.xueergou.model.CityDataModel;

import java.util.List;

public class CityPresenter implements CityModelCallback {
    private String TAG = "CityPresenter";
    private CityUICallback uiCallback;
    private CityDataModel dataModel = new CityDataModel(this);

    public CityPresenter(CityUICallback cityUICallback) {
        this.uiCallback = cityUICallback;
    }

    public void doGetCitys(String url, String parse) {
        // No request starts without a UI callback, which is what getCityData relies on when it
        // calls uiCallback without a check.
        if (uiCallback != null) {
            dataModel.getCity(url, parse);
        }
    }

    @Override
    public void getCityData(List<String> citys) {
        uiCallback.onCityCallback(citys);
    }
}
