/*
 * UI-side listener that takes the same BusinessClassInfoBean.DataBeanX payload as the model
 * callback.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.BusinessClassInfoBean;

public interface BusinessClassInfoUICallback {
    void getClassInfoUICallback(BusinessClassInfoBean.DataBeanX classInfo);
}
