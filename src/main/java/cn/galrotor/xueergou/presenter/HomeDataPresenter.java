/*
 * Drives the home screen's data. Each public method asks HomeDataModel for banners, category
 * labels, merchant lists, or video and live class lists, and the HomeDataModelCallback methods
 * pass the results to HomeDataCallback. Banner data is the one result reshaped here: it is split
 * into two parallel lists of image addresses and link targets. The first three request methods
 * need a UI callback. The other three check only the model field, which is set at field
 * initialisation.
 */
package cn.galrotor.xueergou.presenter;

import android.util.Log;

import cn.galrotor.xueergou.bean.BannerUrlBean;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataCallback;
import cn.galrotor.xueergou.callback.HomeDataModelCallback;
import cn.galrotor.xueergou.model.HomeDataModel;

import java.util.ArrayList;
import java.util.List;

public class HomeDataPresenter implements HomeDataModelCallback {
    private String TAG = "HomeDataPresenter";
    private HomeDataCallback homeDataCallback;

    /**
     * Built during field initialisation with this presenter as its callback.
     */
    private HomeDataModel homeDataModel = new HomeDataModel(this);

    public HomeDataPresenter(HomeDataCallback homeDataCallback) {

        this.homeDataCallback = homeDataCallback;
    }

    /**
     * 获取Banner数据
     *
     * @param url
     */
    public void getBannerImgs(String url, String conn, String parse) {
        // The if has no braces, so it guards only the single model call that follows.
        if (homeDataCallback != null)
            homeDataModel.getBannerData(url, conn, parse);
    }

    /**
     * 获取首页课程，商家等标签数据
     *
     * @param url
     */
    public void getHomeCategoryData(String url) {
        if (homeDataCallback != null) {
            homeDataModel.getHomeCategoryData(url);
        }
    }

    /**
     * 获取商家列表信息
     *
     * @param url
     * @param parse
     */
    public void doGetMerchantListData(String url, String parse) {
        if (homeDataCallback != null) {
            homeDataModel.getMerchantListData(url, parse);
        }
    }

    /**
     * 按分类获取商家信息
     *
     * @param url
     * @param parse
     */
    public void doGetCategoryMerchantListData(String url, String parse) {
        // This checks the model rather than homeDataCallback, so the request starts even when no
        // UI callback was given.
        if (homeDataModel != null) {
            Log.e(TAG, "doGetCategoryMerchantListData: 按分类获取商家列表数据");
            homeDataModel.getCategoryMerchantList(url, parse);
        }
    }

    /**
     * 获取视频课程列表
     *
     * @param url
     * @param parse
     */
    public void doVideoList(String url, String parse) {
        if (homeDataModel != null) {
            homeDataModel.getVideoList(url, parse);
        }
    }

    /**
     * 获取直播课程列表
     *
     * @param url
     * @param parse
     */
    public void doLiveList(String url, String parse) {

        if (homeDataModel != null) {
            homeDataModel.getLiveList(url, parse);
        }
    }

    @Override
    public void onGetBannerData(List<BannerUrlBean.DataBean> data) {
        // Both lists are filled in one loop, so index i of each belongs to the same banner. For
        // example, three banners give two lists of size three. An empty data list gives two empty
        // lists.
        List<String> bannerImgUrls = new ArrayList<>();
        List<String> bannerHredUrls = new ArrayList<>();
        for (BannerUrlBean.DataBean bannerDatum : data) {
            bannerImgUrls.add(bannerDatum.getImage());
            bannerHredUrls.add(bannerDatum.getHref());
        }

        // Images are sent before hrefs, each as one full list, from the thread the model calls
        // back on.
        homeDataCallback.onBannerImageResult(bannerImgUrls);
        homeDataCallback.onBannerHrefResult(bannerHredUrls);
    }

    @Override
    public void onGetHomeCategoryData(List<String> categoryData) {
        homeDataCallback.onHomeCategoryResult(categoryData);
    }

    @Override
    public void onGetMerchantListData(MerchantListBean bean) {
        homeDataCallback.onMerchantListUIResult(bean);
    }

    /**
     * The model reports this case with a text message in place of a bean, and the message is
     * forwarded as received.
     */
    @Override
    public void onGetMerchantListDataNull(String msg) {
        homeDataCallback.onMerchantListNullResult(msg);
    }

    @Override
    public void onGetCategoryMerchantList(MerchantListBean bean) {
        homeDataCallback.onCategoryMechantListResult(bean);
    }

    @Override
    public void onGetCategoryMerchantListNull(String msg) {
        homeDataCallback.onCategoryMechantListNullResult(msg);
    }

    /**
     * The video result arrives as the inner list of items, while the live result below is passed
     * as the whole bean.
     */
    @Override
    public void onGetVideoList(List<VideoBean.DataBeanX.DataBean> data) {
        homeDataCallback.onGetVideoList(data);
    }

    @Override
    public void onGetLiveList(LiveListBean bean) {
        homeDataCallback.onGetLiveList(bean);
    }

}
