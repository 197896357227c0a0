package cn.galrotor.xueergou.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.MechanisListAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView search_rcv_list;
    private EditText main_search_et;
    private TextView tv_search_but;
    private ImageView searchBack;
    private MechanisListAdapter mechanismListAdapter;
    private SmartRefreshLayout srl_search;
    /**
     * This is the same list instance the adapter holds. It is refilled in place on the main thread,
     * and the adapter is notified right after.
     */
    private List<MerchantListBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * page starts at 1 and pageCount stays 0 until a response arrives. So a load-more before any
     * search makes page 2 > 0 and reports no more data.
     */
    private int page=1;
    private int pageCount;
    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_search, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        searchBack=findViewById(R.id.search_back);
        tv_search_but=findViewById(R.id.tv_search_but);
        search_rcv_list=findViewById(R.id.search_rcv_list);
        main_search_et=findViewById(R.id.main_search_et);
        srl_search=findViewById(R.id.srl_search);
        // Vertical scrolling is always allowed.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        search_rcv_list.setLayoutManager(layoutManager);
        search_rcv_list.setItemViewCacheSize(20);
        search_rcv_list.setFocusableInTouchMode(false);
        mechanismListAdapter = new MechanisListAdapter(this,list);
        search_rcv_list.setAdapter(mechanismListAdapter);
        initListener();
        initRefresh();
    }

    private void initRefresh() {
        srl_search.setEnableHeaderTranslationContent(false);
        srl_search.setEnableAutoLoadMore(true);
        srl_search.setEnableNestedScroll(false);
        srl_search.setEnableLoadMore(true);
        srl_search.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout rl) {
                // page is incremented before the check. With pageCount 3, the calls at page 2 and
                // page 3 fetch, and the next call finishes with no more data. The loading toast
                // is shown only when a page is fetched.
                page++;
                if (page>pageCount){
                    Toast.makeText(SearchActivity.this,"没有更多了",Toast.LENGTH_SHORT).show();
                    rl.finishLoadMoreWithNoMoreData();
                }else {
                    if (page>1){
                      doGetSearch();
                    }
                    // Closes the load-more footer after 1000 ms, whether or not the request has
                    // returned.
                    rl.finishLoadMore(1000);
                    Toast.makeText(SearchActivity.this,"正在为您加载更多...",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initListener() {
        searchBack.setOnClickListener(this);
        tv_search_but.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_back:
                finish();
                break;
            case R.id.tv_search_but://点击去请求接口进行搜索
                page = 1;
                srl_search.resetNoMoreData();
                doGetSearch();
                break;
        }
    }

    /**
     * City comes from the first row of the local UserCity table, while latitude and longitude come
     * from Constant. Each request asks for 5 results of the current page.
     */
    private void doGetSearch() {
        //获取本地数据库的城市
        DBHelper dbHelper = DBHelper.getInstance(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("UserCity", new String[]{"userCity, userLatitude, usertLongitude"},
                null, null, null, null, null);
        cursor.moveToFirst();
        String urlPath="https://api.courses.example/v1/client/shop/search?";
        String parse="latitude="+Constant.userLatitude+"&longitude="+Constant.usertLongitude+"&city="
                +cursor.getString(cursor.getColumnIndex("userCity"))+"&limit=5"+"&page="+page+"&search_word="+Uri.encode(main_search_et.getText().toString());
        getSearchList(urlPath,parse);
        dbHelper.close();
        cursor.close();
    }

    /**
     * Runs on the shared pool; message 1 hands the answer to the main thread. A response with a
     * non-zero code adds its rows and sets pageCount. The answer to page 1 replaces the rows, so a
     * word with no match (code 0) empties the list. An IO or JSON error leaves both unchanged.
     */
    private void getSearchList(final String url, final String parse) {
        // The page this request asks for, as page may move on before the answer comes.
        final int requestPage = page;
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    String s = NetworkRequestUtils.addHeaderget(url, "", parse);
                    JSONObject jsonObject  = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    MerchantListBean merchantListBean = null;
                    if (code!=0){
                        merchantListBean = new Gson().fromJson(s, MerchantListBean.class);
                    }
                    handler.obtainMessage(1, requestPage, 0, merchantListBean).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        NetworkRequestUtils.threadPoolExecutor.execute(runnable);

    }
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    // The rows change here, on the main thread that lays the list out.
                    MerchantListBean merchantListBean = (MerchantListBean) msg.obj;
                    // Page 1 replaces the rows; later pages are appended.
                    if (msg.arg1 == 1) {
                        list.clear();
                    }
                    if (merchantListBean != null) {
                        list.addAll(merchantListBean.getData().getData());
                        pageCount=merchantListBean.getData().getLast_page();
                    }
                    mechanismListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
}
