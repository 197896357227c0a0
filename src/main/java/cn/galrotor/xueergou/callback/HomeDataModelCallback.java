/*
 * Model-side counterpart of HomeDataCallback. Banners arrive as one BannerUrlBean.DataBean list
 * rather than split image and link lists. The category list, merchant, category merchant, live and
 * video methods carry the same payload types as the UI callback.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.BannerUrlBean;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;

import java.util.List;

public interface HomeDataModelCallback {
    void onGetBannerData(List<BannerUrlBean.DataBean> bannerList);
    void onGetHomeCategoryData(List<String> categoryBeanList);
    void onGetMerchantListData(MerchantListBean merchantListBean);
    void onGetMerchantListDataNull(String err);
    void onGetCategoryMerchantList(MerchantListBean merchantListBean);
    void onGetCategoryMerchantListNull(String err);
    void onGetLiveList(LiveListBean liveListBean);
    void onGetVideoList(List<VideoBean.DataBeanX.DataBean> videoBeanList);
}
