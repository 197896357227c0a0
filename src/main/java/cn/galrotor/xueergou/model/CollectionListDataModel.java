/*
 * Handles shop and class favourites plus a shop's details over HTTP. Each public method queues one
 * Request on the shared pool. Request performs the call, reads code and msg, and hands them to
 * that method's own onAnswer, which picks the callback. Reads and removals use a GET with a query
 * string, while adding a shop or class sends a POST of the given map. Both class calls hand msg
 * and code through unjudged.
 */
package cn.galrotor.xueergou.model;

import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.callback.CollectionListModelCallback;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favourites and shop info. Requests run on the shared pool, so callbacks fire on a pool thread.
 * Lists and info: code 0 is a failure with the server's msg. Collect and cancel: code 1 is success.
 */
public class CollectionListDataModel {
    private String TAG = "CollectionListDataModel";
    private Gson gson = new Gson();
    private CollectionListModelCallback callback;

    public CollectionListDataModel(CollectionListModelCallback callback) {
        this.callback = callback;
    }

    /**
     * A POST of map when map is given, else a GET of url + parse; onAnswer gets body, code and msg.
     */
    private abstract class Request implements Runnable {
        private String url;
        private String parse;
        /**
         * Non-null means a POST to url with this map, and parse is then ignored.
         */
        private Map<String, String> map;

        Request(String url, String parse, Map<String, String> map) {
            this.url = url;
            this.parse = parse;
            this.map = map;
        }

        @Override
        public void run() {
            try {
                // The choice rests on map alone: an empty but non-null map still gives a POST.
                String res = map != null ? NetworkRequestUtils.post(url, map) : NetworkRequestUtils.addHeaderget(url, "", parse);
                JSONObject jsonObject = new JSONObject(res);
                // A reply lacking code or msg throws JSONException, which is printed and
                // swallowed, so no callback of any kind runs for it.
                onAnswer(res, jsonObject.getInt("code"), jsonObject.getString("msg"));
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the pool thread with the raw body, so a subclass can parse it again into its own
         * bean.
         */
        abstract void onAnswer(String res, int code, String msg);
    }

    public void getBusinessCollectionList(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse, null) {
            @Override
            void onAnswer(String res, int code, String msg) {
                // Only code 0 counts as failure; any other code, for example 2, is parsed as a
                // list.
                if (code == 0) {
                    callback.getBusinessCollectionListFail(msg);
                } else {
                    callback.getBusinessCollectionListSuccess(gson.fromJson(res, BusinessCollectionListBean.class));
                }
            }
        });
    }

    public void getClassCollectionList(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse, null) {
            @Override
            void onAnswer(String res, int code, String msg) {
                // Same rule as the shop list: only 0 fails.
                if (code == 0) {
                    callback.getClassCollectionListFail(msg);
                } else {
                    callback.getClassCollectionListSuccess(gson.fromJson(res, ClassCollectionListBean.class));
                }
            }
        });
    }

    public void getBusinessInfo(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse, null) {
            @Override
            void onAnswer(String res, int code, String msg) {
                // As above, any nonzero code parses the body as shop details.
                if (code == 0) {
                    callback.getBusinessInfoFail(msg);
                } else {
                    callback.getBusinessInfoSuccess(gson.fromJson(res, BusinessInfoBean.class));
                }
            }
        });
    }

    public void cancleBusinessCollection(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse, null) {
            @Override
            void onAnswer(String res, int code, String msg) {
                // For removal the test is reversed: only code 1 succeeds, so 0 and 2 both report
                // failure with msg.
                if (code == 1) {
                    callback.cancelBusinessCollectionSuccess(msg);
                } else {
                    callback.cancelBusinessCollectionFail(msg);
                }
            }
        });
    }

    public void collectionBusiness(String url, Map<String, String> parse) {
        // A null parse and a non-null map make Request send a POST.
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, null, parse) {
            @Override
            void onAnswer(String res, int code, String msg) {
                if (code == 1) {
                    callback.collectionBusinessSuccess(msg);
                } else {
                    callback.collectionBusinessFail(msg);
                }
            }
        });
    }

    public void cancleClassCollection(String url, String parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, parse, null) {
            @Override
            void onAnswer(String res, int code, String msg) {
                // No check here: the callback gets msg and code as they are and decides success
                // itself, as collectionClass does too.
                callback.cancelClassColletion(msg, code);
            }
        });
    }

    public void collectionClass(String url, Map<String, String> parse) {
        NetworkRequestUtils.threadPoolExecutor.execute(new Request(url, null, parse) {
            @Override
            void onAnswer(String res, int code, String msg) {
                callback.collectionClass(msg, code);
            }
        });
    }
}
