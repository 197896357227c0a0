/*
 * Model-side listener that receives one class-info payload of the nested
 * BusinessClassInfoBean.DataBeanX type.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.BusinessClassInfoBean;

public interface BusinessClassInfoModelCallback {
    void getClassInfoCallbck(BusinessClassInfoBean.DataBeanX classInfo);
}
