/*
 * UI-side listener for home screen data. Banner images and banner links arrive as two separate
 * string lists. Plain and category merchant lists each pair a bean method with a method that
 * carries only an error string. Live and video data arrive as a bean and as a list of nested video
 * items.
 */
package cn.galrotor.xueergou.callback;

import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;

import java.util.List;

public interface HomeDataCallback {
    void onBannerImageResult(List<String> bannerImageList);
    void onBannerHrefResult(List<String> bannerHrefList);
    void onHomeCategoryResult(List<String> categoryList);
    void onMerchantListUIResult(MerchantListBean merchantListBean);
    void onMerchantListNullResult(String err);
    void onCategoryMechantListResult(MerchantListBean merchantListBean);
    void onCategoryMechantListNullResult(String err);
    void onGetLiveList(LiveListBean liveListBean);
    void onGetVideoList(List<VideoBean.DataBeanX.DataBean> videoBeanList);
}
