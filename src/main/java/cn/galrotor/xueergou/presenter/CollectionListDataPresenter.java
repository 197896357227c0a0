/*
 * Mediates between a collections screen and CollectionListDataModel for seven requests. They list
 * collected businesses and collected classes, fetch business info, and add or remove a business or
 * a class. Each do-method starts the matching model call only when a UI callback exists. The model
 * answers through the CollectionListModelCallback methods, which forward to
 * CollectionListUICallback. The two add methods take their parameters as a map, the other five as
 * a single string.
 */
package cn.galrotor.xueergou.presenter;

import android.util.Log;

import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.callback.CollectionListModelCallback;
import cn.galrotor.xueergou.callback.CollectionListUICallback;
import cn.galrotor.xueergou.model.CollectionListDataModel;

import java.util.Map;

public class CollectionListDataPresenter implements CollectionListModelCallback {
    private String TAG = "CollectionListDataPresenter";
    private CollectionListUICallback uiCallback;
    /**
     * Built during field initialisation with this presenter as its callback, so the model holds
     * the presenter from the start.
     */
    private CollectionListDataModel dataModel = new CollectionListDataModel(this);

    public CollectionListDataPresenter(CollectionListUICallback callback) {
        this.uiCallback = callback;
    }

    // 获取收藏商家列表
    public void doGetBusinessCollectionListData(String url, String parse) {
        if (uiCallback != null) {
            dataModel.getBusinessCollectionList(url, parse);
        }
    }

    // 获取收藏课程列表
    public void doGetClassCollectionListData(String url, String parse) {
        if (uiCallback != null) {
            dataModel.getClassCollectionList(url, parse);
        }
    }

    // 获取商家信息
    public void doGetBusinessInfo(String url, String parse) {
        if (uiCallback != null) {
            dataModel.getBusinessInfo(url, parse);
        }
    }

    // 取消商家收藏
    public void doCancelBusinessCollection(String url, String parse) {
        if (uiCallback != null) {
            Log.d(TAG, "doCancelBusinessCollection: 去取消商家收藏");
            dataModel.cancleBusinessCollection(url, parse);
        }
    }

    // 收藏商家
    public void doCollectionBusinessCollection(String url, Map<String, String> parse) {
        if (uiCallback != null) {
            Log.d(TAG, "doCollectionBusinessCollection: 去收藏商家");
            dataModel.collectionBusiness(url, parse);
        }
    }

    // 取消课程收藏
    public void doCancelClassCollection(String url, String parse) {
        if (uiCallback != null) {
            Log.d(TAG, "doCancelClassCollection: 去取消课程收藏");
            dataModel.cancleClassCollection(url, parse);
        }
    }

    // 收藏课程
    public void doCollectionClass(String url, Map<String, String> parse) {
        if (uiCallback != null) {
            Log.d(TAG, "doCollectionClass: 去收藏课程");
            dataModel.collectionClass(url, parse);
        }
    }

    /**
     * The list and info results check uiCallback again before forwarding, while the add and remove
     * results below check msg instead.
     */
    @Override
    public void getBusinessCollectionListSuccess(BusinessCollectionListBean bean) {
        if (uiCallback != null) {
            uiCallback.uiBusinessCollectionListSuccess(bean);
        }
    }

    @Override
    public void getBusinessCollectionListFail(String msg) {
        if (uiCallback != null) {
            uiCallback.uiBusinessCollectionListFail(msg);
        }
    }

    @Override
    public void getClassCollectionListSuccess(ClassCollectionListBean bean) {
        if (uiCallback != null) {
            uiCallback.uiClassCollectionListSuccess(bean);
        }
    }

    @Override
    public void getClassCollectionListFail(String msg) {
        if (uiCallback != null) {
            uiCallback.uiClassCollectionListFail(msg);
        }
    }

    @Override
    public void getBusinessInfoSuccess(BusinessInfoBean bean) {
        if (uiCallback != null) {
            uiCallback.uiBusinessInfoSuccess(bean);
        }
    }

    @Override
    public void getBusinessInfoFail(String msg) {
        if (uiCallback != null) {
            uiCallback.uiBusinessInfoFail(msg);
        }
    }

    /**
     * A null msg drops the result, so the UI is told nothing for that request. uiCallback is not
     * checked here, relying on the guard in the do-methods.
     */
    @Override
    public void cancelBusinessCollectionSuccess(String msg) {
        if (msg != null) {
            uiCallback.uiCancleBusinessCollectionSuccess(msg);
        }
    }

    /**
     * Same rule as the success case: forwarded only when msg is not null.
     */
    @Override
    public void cancelBusinessCollectionFail(String msg) {
        if (msg != null) {
            uiCallback.uiCancleBusinessCollectionFail(msg);
        }
    }

    @Override
    public void collectionBusinessSuccess(String msg) {
        if (msg != null) {
            uiCallback.uiCollectionBusinessSuccess(msg);
        }
    }

    @Override
    public void collectionBusinessFail(String msg) {
        if (msg != null) {
            uiCallback.uiCollectionBusinessFail(msg);
        }
    }

    /**
     * code is forwarded together with msg without being read here. Class add and remove each
     * report through one method, unlike the business ones, which have separate success and fail
     * methods.
     */
    @Override
    public void cancelClassColletion(String msg, int code) {
        if (msg != null) {
            uiCallback.uiCancelCollectionClass(msg, code);
        }
    }

    @Override
    public void collectionClass(String msg, int code) {
        // Forwarded only when msg is not null, with code passed through as received.
        if (msg != null) {
            uiCallback.uiCollectionClass(msg, code);
        }
    }

}
