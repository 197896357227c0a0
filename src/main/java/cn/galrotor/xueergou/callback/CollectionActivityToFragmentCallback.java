/*
 * Lets an activity push collection data to a fragment. One method carries the business list and
 * one carries the class list, each as its bean's nested DataBeanX type.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;

public interface CollectionActivityToFragmentCallback {
    void onBusinessCollectionLisDataCallback(BusinessCollectionListBean.DataBeanX beanList);
    void onClassCollectionListDataCallback(ClassCollectionListBean.DataBeanX beanList);

}
