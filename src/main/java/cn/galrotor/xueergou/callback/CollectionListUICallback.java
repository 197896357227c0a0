package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;

/**
 * UI-side mirror of CollectionListModelCallback, with the same payload types and method names
 * prefixed with ui. Class cancel and collect report a message plus the response code through one
 * method each.
 */
public  interface   CollectionListUICallback {
    /**
     * 1.收藏商家列表接口
     * 2.取消商家收藏
     * 3.收藏商家
     */
    /**
     *  1.收藏商家列表接口
     *  请求
     * @param beanList
     */
    void  uiBusinessCollectionListSuccess(BusinessCollectionListBean beanList);
    /**
     * 请求收藏商家列表失败
     * @param err
     */
    void uiBusinessCollectionListFail(String err);
    /**
     *  取消收藏商家成功
     * @param successStr
     */
    void  uiCancleBusinessCollectionSuccess(String successStr);

    /**
     * 取消收藏商家失败
     * @param errStr
     */
    void  uiCancleBusinessCollectionFail(String errStr);

    /**
     *  收藏商家成功
     * @param successStr
     */
     void  uiCollectionBusinessSuccess(String successStr);

    /**
     * 收藏商家失败
     * @param errStr
     */
    void  uiCollectionBusinessFail(String errStr);

    /**
     *
     * 1.收藏课程列表接口
     * 2.取消课程收藏
     * 3.收藏课程
     * 4.获取商家信息
     */

    /**
     * 1.收藏课程列表（包含商家信息及课程）
     * @param classCollectionListBean
     */
    void uiClassCollectionListSuccess(ClassCollectionListBean classCollectionListBean);

    /**
     * 请求收藏课程列表接口失败
     * @param err
     */
    void uiClassCollectionListFail(String err);

    /**
     * 取消收藏课程成功
     * @param msg
     * @param code
     */
    void uiCancelCollectionClass(String msg ,int code);

    /**
     * 收藏课程是否成功
     * @param msg
     * @param code
     */
    void uiCollectionClass(String msg,int code);

    /**
     * 获取商家信息
     * @param businessInfoBean
     */
    void uiBusinessInfoSuccess(BusinessInfoBean businessInfoBean);

    /**
     * Receives the error text when fetching business info fails.
     */
    void uiBusinessInfoFail(String err);
}
