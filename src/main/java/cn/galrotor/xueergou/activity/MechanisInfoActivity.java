/*
 * Shows one shop's details above a map centred on the user's own location. startThis opens the
 * screen and stores the shop id in a static field. If an id is set, init reads the saved
 * coordinates from the UserCity table and asks CollectionListDataPresenter for the shop info. The
 * presenter's business-info success and failure callbacks post messages to the main-thread
 * handler, which fills the text fields or shows the error; the other callbacks do nothing. The
 * navigation button passes the shop's coordinates to an installed map app, or opens that app's
 * store page when it is missing.
 */
package cn.galrotor.xueergou.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.BusinessCollectionListBean;
import cn.galrotor.xueergou.bean.BusinessInfoBean;
import cn.galrotor.xueergou.bean.ClassCollectionListBean;
import cn.galrotor.xueergou.callback.CollectionListUICallback;
import cn.galrotor.xueergou.presenter.CollectionListDataPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.ShadowUtil;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class MechanisInfoActivity extends BaseActivity implements View.OnClickListener, CollectionListUICallback {

    private MapView mechainisinfoMapview;
    private AMap aMap;
    private UiSettings mUiSettings;

    private double lat;
    private double lon;
    private String city;
    private ShadowUtil shadowUtil;
    private TextView storeName;
    private TextView storeAddress;
    private TextView contactNumber;
    private TextView businessHours;
    private ConstraintLayout navigationBtn;
    private CollectionListDataPresenter presenter;

    private BusinessInfoBean bean;
    /**
     * Static, so the value survives between launches. startThis sets it, and passing -1 keeps the
     * previous value: -1 until a shop is set.
     */
    private static int shopId = -1;
    private View mechanisBtnBg;
    private View btnBgRight;
    private TextView mechanisBackBtn;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Presenter results are routed through here so that views are touched on the main thread.
        // Message 1 shows a failed request's message, message 3 fills the store fields from bean.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mechainisinfoMapview.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // Writes back the shop id the failed request was sent for, which
                    // uiBusinessInfoFail copied into arg1.
                    shopId = msg.arg1;
                    Toast.makeText(MechanisInfoActivity.this, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    fillData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_mechainisifo, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        shadowUtil = new ShadowUtil(this);
        // The fields are copied only when all three Constant values are set. Otherwise lat and lon
        // stay 0.0 and city stays null.
        if (Constant.userLatitude != null && Constant.usertLongitude != null && Constant.userCity != null) {
            lat = Constant.userLatitude;
            lon = Constant.usertLongitude;
            city = Constant.userCity;
        }
        // With no shop id, no request is made, presenter stays null and the text fields keep their
        // layout values. Requesting before initView works because results are delivered as handler
        // messages, which run only after init returns and the views exist.
        if (shopId != -1) {
            presenter = new CollectionListDataPresenter(this);
            initData();
        }

        initView(savedInstanceState);
        initMapView();
        initListener();
    }

    private void fillData() {
        // bean must be set first; only uiBusinessInfoSuccess sets it before sending message 3.
        storeName.setText(bean.getData().getShop_name());
        storeAddress.setText(bean.getData().getAddress());
        contactNumber.setText("联系电话：" + bean.getData().getTel());
        businessHours.setText("营业时间：" + bean.getData().getOpen_time());
    }

    private void initData() {
        DBHelper dbHelper = DBHelper.getInstance(this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // Only the first row of UserCity is used, and its coordinates are read as strings. For
        // example, shop 7 at 30.5, 114.3 gives "shop_id=7&latitude=30.5&longitude=114.3". If the
        // table has no row, nothing is requested.
        Cursor cursor = sqLiteDatabase.query("UserCity", new String[]{"userLatitude", "usertLongitude"}
                , null, null, null, null, null);
        if (cursor.moveToFirst()) {
            String parse = "shop_id=" + shopId + "&latitude=" + cursor.getString(cursor.getColumnIndex("userLatitude"))
                    + "&longitude=" + cursor.getString(cursor.getColumnIndex("usertLongitude"));
            String address = "https://api.learning-app.example/v1/client/shop/info?";
            presenter.doGetBusinessInfo(address, parse);
        }
        sqLiteDatabase.close();
        cursor.close();
    }

    /**
     * 初始化地图
     */
    private void initMapView() {
        if (aMap == null) {
            // The map is fetched once. It needs the MapView to have received onCreate in initView,
            // which init calls first.
            aMap = mechainisinfoMapview.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);//地图logo位置
        mUiSettings.setZoomControlsEnabled(false);//放大缩小控件
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

        //设置缩放以级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.mechanis_info_posittion));
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initListener() {
        mechanisBackBtn.setOnClickListener(this);
        navigationBtn.setOnClickListener(this);
    }

    private void initView(Bundle savedInstanceState) {
        mechainisinfoMapview = findViewById(R.id.mechainisinfo_mapview);
        // The MapView must get onCreate with the saved state before getMap is used. The lifecycle
        // methods below forward pause, resume, save and destroy to it.
        mechainisinfoMapview.onCreate(savedInstanceState);
        storeName = findViewById(R.id.activity_mechain_info_store_name);
        storeAddress = findViewById(R.id.activity_mechainis_info_store_address);
        contactNumber = findViewById(R.id.activity_mechain_info_store_contact_number);
        businessHours = findViewById(R.id.activity_mechain_info_business_hours);
        navigationBtn = findViewById(R.id.activity_mechainis_info_navigation_btn);
        mechanisBtnBg = findViewById(R.id.mechainisinfo_btn_bg);
        shadowUtil.addShadowAll(mechanisBtnBg, "#00FFFFFF", 15, "#4D2574FF", 0, 180);
        btnBgRight = findViewById(R.id.mechainisinfo_btn_bg_right);
        shadowUtil.addShadowAll(btnBgRight, "#00FFFFFF", 15, "#4D2574FF", 0, 60);
        mechanisBackBtn = findViewById(R.id.activity_mechanis_back_btn);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_mechainis_info_navigation_btn:
                startLocation();
                break;
            case R.id.activity_mechanis_back_btn:
                finish();
                break;
        }
    }

    /**
     * 唤起第三方地图导航
     */
    private void startLocation() {
        // Checks for the package of the map app that can handle the amapuri route scheme.
        if (isAvilible(MechanisInfoActivity.this, "com.autonavi.minimap")) {
            // Before the store info arrives, or when it failed, there is no destination yet.
            if (bean == null) {
                return;
            }
            // The route's destination is the shop's latitude, longitude and name from the info
            // reply, for example dlat=30.5&dlon=114.3&dname=<name>.
            Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + bean.getData().getLatitude() + "&dlon=" + bean.getData().getLongitude() + "&dname=" + bean.getData().getShop_name());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Toast.makeText(MechanisInfoActivity.this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            // Without that map app, the user is told so and sent to its store listing through a
            // market URI.
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mechainisinfoMapview != null) {
            mechainisinfoMapview.onDestroy();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mechainisinfoMapview != null) {
            mechainisinfoMapview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mechainisinfoMapview != null) {
            mechainisinfoMapview.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mechainisinfoMapview.onSaveInstanceState(outState);
    }

    public static void startThis (Context context, int shop_id) {
        Intent intent = new Intent();
        intent.setClass(context, MechanisInfoActivity.class);
        context.startActivity(intent);
        // The id is stored after startActivity is called. When this is called on the main thread,
        // that still comes before the new screen's init, which runs later on the same thread.
        // Passing -1 keeps the previous id.
        if (shop_id != -1) {
            shopId = shop_id;
        }
    }

    @Override
    public void uiBusinessCollectionListSuccess(BusinessCollectionListBean bean) {

    }

    @Override
    public void uiBusinessCollectionListFail(String msg) {

    }

    @Override
    public void uiClassCollectionListSuccess(ClassCollectionListBean bean) {

    }

    @Override
    public void uiClassCollectionListFail(String msg) {

    }

    @Override
    public void uiBusinessInfoSuccess(BusinessInfoBean bean) {
        // A null bean is ignored, so any data already shown stays. The bean is stored before the
        // message is sent, so fillData on the main thread sees it whatever thread this callback
        // runs on.
        if (bean != null) {
            this.bean = bean;
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void uiBusinessInfoFail(String msg) {
        // A null message is ignored. Otherwise the text and the current shop id travel to the
        // handler, which shows a toast.
        if (msg != null) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = shopId;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    @Override
    public void uiCancleBusinessCollectionSuccess(String msg) {

    }

    @Override
    public void uiCancleBusinessCollectionFail(String msg) {

    }

    @Override
    public void uiCollectionBusinessSuccess(String msg) {

    }

    @Override
    public void uiCollectionBusinessFail(String msg) {

    }

    @Override
    public void uiCollectionClass(String msg, int code) {

    }

    @Override
    public void uiCancelCollectionClass(String msg, int code) {

    }

    /**
     * Collects the name of every installed package visible to this app and checks if the given
     * name is among them. From Android 11, only packages visible to this app are returned, so the
     * result depends on the app's package visibility declarations.
     */
    public static boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
