/*
 * Loads the home page's banners, categories, shop lists, videos and live streams. Each public
 * method queues one Request on the shared pool. Request fetches the address, checks code, and
 * passes either the body to the method's onData or msg to onNull. Only the two shop-list methods
 * override onNull, so for the others an empty reply reaches no callback. Results are Gson beans,
 * except the categories, which come as a plain list of names.
 */
package cn.galrotor.xueergou.model;

import cn.galrotor.xueergou.bean.BannerUrlBean;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataModelCallback;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page data. Each request runs on NetworkRequestUtils.threadPoolExecutor, so every callback
 * fires on a pool thread. A code of 0 means the server found no data.
 */
public class HomeDataModel {
    private String TAG = "HomeDataModel";
    private Gson gson = new Gson();
    private HomeDataModelCallback homeDataModelCallback;

    public HomeDataModel(HomeDataModelCallback callback) {
        homeDataModelCallback = callback;
    }

    /**
     * A GET of url + parse. onData gets the body when code is not 0, onNull gets msg when it is.
     */
    private abstract class Request implements Runnable {
        private String url;
        private String parse;

        Request(String url, String parse) {
            this.url = url;
            this.parse = parse;
        }

        @Override
        public void run() {
            try {
                String res = NetworkRequestUtils.addHeaderget(url, "", parse);
                JSONObject jsonObject = new JSONObject(res);
                // A missing code or msg, or a JSONException thrown by onData, lands in the catch
                // below and is only printed, so no callback runs.
                if (jsonObject.getInt("code") == 0) {
                    onNull(jsonObject.getString("msg"));
                } else {
                    onData(res, jsonObject);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * May throw JSONException so subclasses can read arrays from jsonObject without their own
         * try block; run catches it.
         */
        abstract void onData(String res, JSONObject jsonObject) throws JSONException;

        /**
         * Default for code 0: ignore the reply.
         */
        void onNull(String msg) {
        }
    }

    public void getBannerData(String url, String conn, String parse) {
        // url, conn and parse are joined here and Request gets an empty parse, so the whole
        // address is built before the call.
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url + conn + parse, "") {
            @Override
            void onData(String res, JSONObject jsonObject) {
                // Only the bean's data part is passed on.
                homeDataModelCallback.onGetBannerData(gson.fromJson(res, BannerUrlBean.class).getData());
            }
        });
    }

    public void getHomeCategoryData(String url) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, "") {
            @Override
            void onData(String res, JSONObject jsonObject) throws JSONException {
                // Only each object's name is kept, in server order; other keys are dropped.
                JSONArray data = jsonObject.getJSONArray("data");
                List<String> names = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    names.add(data.getJSONObject(i).getString("name"));
                }
                homeDataModelCallback.onGetHomeCategoryData(names);
            }
        });
    }

    public void getMerchantListData(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse) {
            @Override
            void onData(String res, JSONObject jsonObject) {
                // Home and category lists share MerchantListBean but report through separate
                // callbacks, so callers can tell them apart.
                homeDataModelCallback.onGetMerchantListData(gson.fromJson(res, MerchantListBean.class));
            }

            @Override
            void onNull(String msg) {
                // An empty home list reports the server's msg instead of a bean.
                homeDataModelCallback.onGetMerchantListDataNull(msg);
            }
        });
    }

    public void getCategoryMerchantList(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse) {
            @Override
            void onData(String res, JSONObject jsonObject) {
                homeDataModelCallback.onGetCategoryMerchantList(gson.fromJson(res, MerchantListBean.class));
            }

            @Override
            void onNull(String msg) {
                homeDataModelCallback.onGetCategoryMerchantListNull(msg);
            }
        });
    }

    public void getVideoList(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse) {
            @Override
            void onData(String res, JSONObject jsonObject) {
                // Unwraps both data levels and passes the list of videos alone.
                homeDataModelCallback.onGetVideoList(gson.fromJson(res, VideoBean.class).getData().getData());
            }
        });
    }

    public void getLiveList(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse) {
            @Override
            void onData(String res, JSONObject jsonObject) {
                // The whole bean is passed, so the callback also sees last_page for paging.
                homeDataModelCallback.onGetLiveList(gson.fromJson(res, LiveListBean.class));
            }
        });
    }
}
