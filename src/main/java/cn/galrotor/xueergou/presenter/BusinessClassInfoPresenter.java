/*
 * Connects a class-info screen to BusinessClassInfoModel: doGetClassInfo starts the model's
 * request, and the model's getClassInfoCallbck result is handed straight to the UI callback.
 */
package cn.galrotor.xueergou.presenter;

import cn.galrotor.xueergou.bean.BusinessClassInfoBean;
import cn.galrotor.xueergou.callback.BusinessClassInfoModelCallback;
import cn.galrotor.xueergou.callback.BusinessClassInfoUICallback;
import cn.galrotor.xueergou.model.BusinessClassInfoModel;

public class BusinessClassInfoPresenter implements BusinessClassInfoModelCallback {

    private String TAG = "BusinessClassInfoPresenter";

    private BusinessClassInfoUICallback uiCallback;
    /**
     * Built during field initialisation with this presenter as its callback, before the
     * constructor has set uiCallback.
     */
    private BusinessClassInfoModel dataModel = new BusinessClassInfoModel(this);

    public BusinessClassInfoPresenter(BusinessClassInfoUICallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public void doGetClassInfo(String url, String parse) {
        if (uiCallback != null) {
            dataModel.getClassInfo(url, parse);
        }
    }

    @Override
    public void getClassInfoCallbck(BusinessClassInfoBean.DataBeanX data) {
        // No null check here; it relies on doGetClassInfo having refused to start a request
        // without a UI callback.
        uiCallback.getClassInfoUICallback(data);
    }
}
