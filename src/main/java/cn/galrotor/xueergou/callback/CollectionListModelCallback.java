package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;

/**
 * Each operation has a separate success method and failure method. Class cancel and collect
 * instead report a message plus the response code through one method each.
 */
public  interface CollectionListModelCallback {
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
   void  getBusinessCollectionListSuccess(BusinessCollectionListBean beanList);

   /**
    * 请求收藏商家列表失败
    * @param err
    */
   void getBusinessCollectionListFail(String err);

   /**
    *  取消收藏商家成功
    * @param successStr
    */
   void  cancelBusinessCollectionSuccess(String successStr);

   /**
    * 取消收藏商家失败
    * @param errStr
    */
   void  cancelBusinessCollectionFail(String errStr);

   /**
    *  收藏商家成功
    * @param successStr
    */
   void  collectionBusinessSuccess(String successStr);

   /**
    * 收藏商家失败
    * @param errStr
    */
   void  collectionBusinessFail(String errStr);

   /**
    *
    * 1.收藏课程列表接口
    * 2.取消课程收藏
    * 3.收藏课程
    * 4.获取商家信息
    */

   /**
    * 1.收藏课程列表（包含商家信息及课程）
    * @param calssCollectionListBean
    */
   void getClassCollectionListSuccess(ClassCollectionListBean calssCollectionListBean);

   /**
    * 请求收藏课程列表接口失败
    * @param err
    */
   void getClassCollectionListFail(String err);

   /**
    * 取消收藏课程成功
    * @param msg
    * @param code
    */
   void cancelClassColletion(String msg ,int code);

   /**
    * 收藏课程是否成功
    * @param msg
    * @param code
    */
   void collectionClass(String msg,int code);

   /**
    * 获取商家信息
    * @param businessInfoBean
    */
   void getBusinessInfoSuccess(BusinessInfoBean businessInfoBean);

   /**
    * Receives the error text when fetching business info fails.
    */
   void getBusinessInfoFail(String err);

}
