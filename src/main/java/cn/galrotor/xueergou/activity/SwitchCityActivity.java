/*
 * Shows the user's saved city from the local UserCity table, fetches a list of cities through
 * CityPresenter, and stores the one the user taps. init must call initSqlite before initView,
 * because initView reads the table through dbHelper. The fetched names reach the screen through
 * handler message 2, which builds the list. A tap writes the chosen name into the row with _id 1
 * and posts message 1, which reads the table back, shows the name, closes the helper and finishes
 * the activity.
 */
package cn.galrotor.xueergou.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.callback.CityUICallback;
import cn.galrotor.xueergou.presenter.CityPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.ShadowUtil;

import java.util.List;

/**
 * 切换城市界面
 */

public class SwitchCityActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "SwitchCityActivity";

    private ImageView switchcityBack;

    private TextView userCurrentCity;

    private View switchcityHeadBg;

    /**
     * Stays null until the presenter callback delivers non-null data, so the list is only built
     * from message 2.
     */
    private List<String> citys;

    private ListView switchcityLv;

    private DBHelper dbHelper;

    /**
     * Reassigned by initView, onItemClick and message 1, each opening the handle it needs at that
     * moment.
     */
    private SQLiteDatabase sqLiteDatabase;

    private ShadowUtil shadowUtil;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The query has no selection, so moveToFirst reads whichever row comes first
                    // in UserCity.
                    sqLiteDatabase = dbHelper.getReadableDatabase();

                    Cursor cursor = sqLiteDatabase.query("UserCity", new String[]{"userCity, userLatitude, usertLongitude"},
                            null, null, null,
                            null, null);
                    if (cursor.moveToFirst()) {
                        Toast.makeText(SwitchCityActivity.this, "切换至" + cursor.getString(cursor.getColumnIndex("userCity")), Toast.LENGTH_SHORT).show();
                        userCurrentCity.setText(cursor.getString(cursor.getColumnIndex("userCity")));
                    }
                    cursor.close();

                    // Runs whether or not a row was found, so every pick ends by closing the
                    // helper and leaving this screen.
                    dbHelper.close();
                    finish();
                }

                break;
                case 2:
                    // Deferred to this point because the adapter needs citys, which is filled only
                    // by the fetch.
                    initLv();
                    break;
            }
        }
    };


    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_swithcity, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        initData();
        initSqlite();
        initView();
        initListener();
    }

    private void initData() {
        CityPresenter cityPresenter = new CityPresenter(new CityUICallback() {
            @Override
            public void onCityCallback(List<String> data) {
                // A null result leaves the list empty. Only non-null data replaces citys and
                // posts message 2.
                if (data != null) {
                    citys = data;
                    handler.sendEmptyMessage(2);
                }

            }
        });
        String city_url = "https://api.shop.example/v1/client/city";
        cityPresenter.doGetCitys(city_url, "");
    }

    private void initListener() {
        switchcityBack.setOnClickListener(this);
    }

    private void initView() {

        shadowUtil = new ShadowUtil(this);
        switchcityHeadBg = findViewById(R.id.switchcity_head_bg);
        switchcityBack = findViewById(R.id.signuplist_back);
        userCurrentCity = findViewById(R.id.switchcity_user_current_city);
        // Shows the stored city at once; if the table is empty the label keeps its layout text.
        sqLiteDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("UserCity", new String[]{"userCity, userLatitude, usertLongitude"}, null, null, null,
                null, null);
        if (cursor.moveToFirst()) {
            userCurrentCity.setText(cursor.getString(cursor.getColumnIndex("userCity")));
        }
        cursor.close();

        switchcityLv = findViewById(R.id.switchcity_lv);

        initShadow();
    }

    private void initSqlite() {
        dbHelper = DBHelper.getInstance(this);
    }

    /**
     * Index positions in the list match citys, so onItemClick reads the chosen name with the same
     * index.
     */
    private void initLv() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.item_switchcity_lv, citys);
        switchcityLv.setAdapter(arrayAdapter);

        switchcityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //将选择的城市保存进数据库
                sqLiteDatabase = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("userCity", citys.get(position));
                // Writes only the row whose _id is 1; if none exists nothing changes, yet message
                // 1 is still sent.
                sqLiteDatabase.update("UserCity", values, "_id=?", new String[]{"1"});

                // The handler runs message 1 after this listener returns, so the update above is
                // already done when it reads back.
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void initShadow() {
        // Called last in initView because switchcityHeadBg must already be found.
        shadowUtil.addShadowY(switchcityHeadBg, 20, "#80B5B6CB", 20);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes the screen without writing anything.
            case R.id.signuplist_back:
                finish();
                break;
        }
    }
}
