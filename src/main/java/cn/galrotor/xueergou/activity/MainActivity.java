/*
 * Runs the app's main screen, a pager of content pages driven by a bottom tab bar, and starts
 * several tasks from init. It caches the last known location in Constant and in one UserCity row.
 * If a user token is stored, it logs the IM client in. On first run it shows a consent dialog;
 * agreeing requests permissions, registers the device and clears the first-run flag. It then
 * checks a version endpoint on a shared thread pool, and a different version name starts a
 * background download into external storage. The download thread signals the main-thread handler,
 * which installs the file only if its package name and signature set match the installed app.
 */
package cn.galrotor.xueergou.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.MainCotentAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.bean.TabEntity;
import cn.galrotor.xueergou.callback.LoginUICallback;
import cn.galrotor.xueergou.presenter.LoginPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.ActivityUtil;
import cn.galrotor.xueergou.utils.AppUtil;
import cn.galrotor.xueergou.utils.Constant;
import cn.galrotor.xueergou.utils.NetworkRequestUtils;
import cn.galrotor.xueergou.utils.PermissionsUtils;
import cn.galrotor.xueergou.utils.ShadowUtil;
import cn.galrotor.xueergou.utils.UserManager;
import cn.galrotor.xueergou.view.MyVideoPlayer;
import cn.galrotor.xueergou.view.NoScrollViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * 主页面主体内容
     */
    private NoScrollViewPager mainContentViewPager;
    /**
     * 主页面主体内容适配器
     */
    private MainCotentAdapter mainCotentAdapter;

    /**
     * 底部导航控件
     */
    private CommonTabLayout mainNavigation;
    /**
     * 底部导航背景
     */
    private View navigationBg;
    /**
     * 设置投影工具
     */
    private ShadowUtil shadowUtil;

    /**
     * 需要申请的权限
     */
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.WAKE_LOCK
    };

    /**
     * 当前Activity日志标记
     */
    public String TAG = "MainActivity";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.app.xueergou.MESSAGE_RECEIVED_ACTION";
    public static boolean isForeground = false;

    /**
     * 底部导航Tab数据 如果需要添加删除 请在此处修改
     */
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * initTab reads titles and both icon arrays at the same index, so all three arrays must keep
     * the same length and order. A tab's position is passed straight to the pager as the item
     * index, so the i-th tab shows the i-th page.
     */
    private String[] tabTitles = new String[]{"首页", "直播", "学习圈", "我的"};
    private int[] tabIconSelectIds = new int[]{R.mipmap.fragment_home_select, R.mipmap.fragment_title_select,
            R.mipmap.fragment_video_select, R.mipmap.fragment_personal_select};
    private int[] tabIconUnselectIds = new int[]{R.mipmap.frgment_home, R.mipmap.fragment_title,
            R.mipmap.fragment_video, R.mipmap.fragment_personal};

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_main, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // initView must run before initEven, because initEven attaches listeners to the pager and
        // tab views that initView looks up. The first-run dialog shown by isFirst does not depend
        // on those views.
        initLocation();
        isFirst();
        initView();
        initEven();
        // The version check runs on every creation of this activity, not only on first launch.
        String version_url = "https://api.learning-app.example/v1/client/version?";
        getVersion(version_url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops all video players whenever this screen is paused, so no video keeps playing behind
        // another screen.
        MyVideoPlayer.releaseAllVideos();
    }

    /**
     * 取上次定位存入 Constant，UserCity 没有第一行时写入
     */
    @SuppressLint("MissingPermission")
    private void initLocation() {
        // No new fix is requested. The first non-null cached fix among the enabled providers wins,
        // in the order getProviders returns them, and if none is cached Constant keeps its
        // previous values.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    Constant.userLatitude = location.getLatitude();
                    Constant.usertLongitude = location.getLongitude();
                    break;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws. The error is logged, and the row
            // below is still written with whatever Constant already holds.
            Log.e(TAG, "initLocation: 没有定位权限");
        }
        // With a fixed _id of 1 and CONFLICT_IGNORE, an insert that conflicts with an existing row
        // is dropped instead of replacing it. So stored coordinates are not refreshed by later
        // launches once the row exists.
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("userCity", Constant.userCity);
        values.put("userLatitude", Constant.userLatitude);
        values.put("usertLongitude", Constant.usertLongitude);
        DBHelper.getInstance(this).getWritableDatabase()
                .insertWithOnConflict(Constant.TABLE_USER_CITY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void isFirst() {
        SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        // The flag defaults to true, so a fresh install or cleared app data shows the consent
        // dialog. Only the agree button sets it to false.
        boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // An empty token means no logged-in user. Otherwise the IM client logs in with the stored
        // credentials, and the result only reaches the logging callback at the end of this class.
        if (!UserManager.getInstance(MainActivity.this).getUserToken().equals("")) {
            JMessageClient.login(UserManager.getInstance(MainActivity.this).getImUserName(), UserManager.getInstance(MainActivity.this).getIMPassword(), callback);
        }
        if (isFirstRun) {
            Log.e(TAG, "isFirst: 第一次启动应用");
            Dialog alertDialog = new Dialog(this, R.style.dialog);
            alertDialog.setContentView(R.layout.dialog_activity);
            // Neither an outside touch nor the back key, which the key listener consumes, can
            // close the dialog, so the user must press one of the two buttons.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
            WebView webView = alertDialog.findViewById(R.id.dialog_web);
            TextView agreeBtn = alertDialog.findViewById(R.id.dialog_but_1);
            TextView disagreeBtn = alertDialog.findViewById(R.id.dialog_but_2);
            webView.loadUrl("file:///android_asset/logintext.html");
            alertDialog.show();
            // The presenter is used only for the register-device call made on agreement. The
            // registration reply is only logged, and the other callbacks do nothing.
            LoginPresenter loginPresenter = new LoginPresenter(new LoginUICallback() {
                @Override
                public void onVerificationCode(String msg) {

                }

                @Override
                public void onGetRegisterDevice(String msg) {
                    Log.e(TAG, "onGetRegisterDevice: " + msg);
                }

                @Override
                public void onLoginGetToken(MoblieLoginTokenBean dataBean) {

                }

                @Override
                public void onLoginFail(String msg) {

                }

                @Override
                public void onUIGetUserInfo(String saveResult) {

                }
            });
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Agreeing starts the runtime permission request, then registers this device
                    // with user_type "user", and only then clears the first-run flag. commit
                    // writes synchronously, so the flag is stored before the handler returns.
                    PermissionsUtils.getInstance().chekPermissions(MainActivity.this, PERMISSIONS_STORAGE, permissionsResult);
                    Map<String, String> map = new HashMap<>();
                    map.put("user_type", "user");
                    loginPresenter.doRegisterDevice("https://api.learning-app.example/v1/common/register_device", map, "android");
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                }
            });
            disagreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Declining removes this activity from ActivityUtil's list and finishes it.
                    // The first-run flag stays true, so the dialog appears again on the next
                    // launch.
                    ActivityUtil.getInstance().removeActivity(MainActivity.this);
                    finish();
                }
            });

        }
    }

    /**
     * 初始化各个控件事件
     */
    private void initEven() {
        mainNavigation.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mainContentViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The app starts on the first page once the listener is attached. Reselecting the current
        // tab does nothing.
        mainContentViewPager.setCurrentItem(0);
    }

    /**
     * 初始化各个控件
     */
    private void initView() {
        mainContentViewPager = findViewById(R.id.main_content);
        // Swiping between pages is off, so pages change only through the bottom tabs.
        mainContentViewPager.setNoScroll(true);
        // The adapter is set here, before initEven calls setCurrentItem.
        initMainContentViewpager();

        navigationBg = findViewById(R.id.main_navigation_bg);
        mainNavigation = findViewById(R.id.main_navigation);
        // initTab uses both navigationBg and mainNavigation, so they must be looked up first.
        initTab();
    }

    /**
     * A granted result is only logged, and a refusal only shows a toast; the request is not
     * repeated.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            Log.e(TAG, "权限通过");
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(MainActivity.this, "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 检查本地版本号
     */
    private void getVersion(final String path) {
        // Runs off the main thread on the shared pool of NetworkRequestUtils. Only a reply with
        // code 1 is examined. The server version string is compared for exact equality with the
        // local version name, so any difference starts a download, whether the server version is
        // older or newer. For example, server "1.2.0" against local "1.2" counts as different.
        Runnable connectNet = new Runnable() {
            @Override
            public void run() {
                try {
                    String verstion_msg = NetworkRequestUtils.addHeaderget(path, "", "");
                    JSONObject jsonObject = new JSONObject(verstion_msg);
                    if (jsonObject.getInt("code") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Log.e("--version--1","--:"+data.getString("version"));
                        Log.e("--version--2","--:"+AppUtil.getVersionCode(MainActivity.this));
                        Log.e("--version--3","--:"+AppUtil.getVersionName(MainActivity.this));
                        if (!data.getString("version").equals(AppUtil.getVersionName(MainActivity.this))) {
                            downUrl(data.getString("url"));
                        }
                    }
                } catch (IOException e) {
                    // Network and JSON failures are only printed, and no download starts.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        NetworkRequestUtils.threadPoolExecutor.execute(connectNet);
    }

    /**
     * The download thread sets mSavePath, and installAPK later reads it on the main thread.
     * mProgress holds the last computed percentage, and a true mIsCancel ends the copy loop.
     */
    private String mSavePath;
    private int mProgress;
    private boolean mIsCancel = false;

    public void downUrl(final String downUrl) {
        // Uses its own thread rather than the pool. It does anything only when external storage is
        // mounted.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 判断SD卡是否存在，并且是否具有读写权限
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 获得存储卡的路径
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdpath + "oil";
                        // 创建文件夹 oil，在存储卡下
                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only this one level, which is enough because its
                            // parent is the storage root.
                            file.mkdir();
                        }
                        URL url = new URL(downUrl);
                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // 获取文件大小
                        InputStream is = conn.getInputStream();
                        int length = conn.getContentLength();
                        // The file is named after the current local version name. installAPK
                        // rebuilds exactly this path, so both places must keep the same folder and
                        // name.
                        File apkFile = new File(mSavePath, AppUtil.getVersionName(MainActivity.this));
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中; a read or write error still closes both streams.
                        try {
                            while (!mIsCancel) {

                                // The percentage is bytes so far over the content length; for
                                // example, 512000 bytes of 1024000 gives 50. Message 1 is sent on
                                // every pass, but the handler ignores it.
                                int numread = is.read(buf);
                                count += numread;
                                // 计算进度条位置
                                mProgress = (int) (((float) count / length) * 100);
                                // 更新进度
                                mUpdateProgressHandler.sendEmptyMessage(1);
                                // A negative read means end of stream. The loop then sends message
                                // 2 so the handler installs the file, and leaves before writing
                                // anything.
                                if (numread < 0) {
                                    // 下载完成
                                    mUpdateProgressHandler.sendEmptyMessage(2);
                                    break;
                                }
                                fos.write(buf, 0, numread);
                            }
                        } finally {
                            fos.close();
                            is.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mUpdateProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    installAPK();
                    break;
            }
        }
    };

    private void installAPK() {
        // Returns without doing anything when the file is missing or its signatures differ from
        // the installed app's.
        File apkfile = new File(mSavePath, AppUtil.getVersionName(this));
        if (!apkfile.exists()) {
            return;
        }
        if (!hasSameSignature(apkfile)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (null != apkfile) {
            try {
                // From Android 7.0 a file URI cannot be handed to another app. The file is
                // therefore shared through the "<package>.fileProvider" authority with a read
                // grant. Older versions pass the file URI directly with a new-task flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于7.0时
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apkfile);//在AndroidManifest中的android:authorities值
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    // From Android 8.0 the user must allow this app to install packages. Without
                    // that, the user is sent to the settings screen and this call returns, so a
                    // new message 2 is needed to try again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = this.getPackageManager().canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The installer is started only when some activity resolves the intent, which
                // avoids ActivityNotFoundException.
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                if (list.size() > 0) {
                    startActivity(intent);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the file only if the archive parses, carries at least one signature and declares
     * this app's package name. Its signatures must also equal the installed app's when compared as
     * sets, so order is ignored: archive {A} against installed {A} passes, {A,B} against {A}
     * fails. Any exception gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void startInstallPermissionSettingActivity() {
        // Opens the system screen where the user can let this app install unknown apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 初始化底部Tab
     */
    private void initTab() {
        // tabEntities is never cleared, so this must run only once per activity or the tabs would
        // be added twice.
        shadowUtil = new ShadowUtil(this);
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], tabIconSelectIds[i], tabIconUnselectIds[i]));
        }
        mainNavigation.setTabData(tabEntities);
        shadowUtil.addShadowY(navigationBg, 8, "#14004080", -8);

    }

    /**
     * 初始化主页面主体部分 内容
     */
    private void initMainContentViewpager() {
        mainCotentAdapter = new MainCotentAdapter(getSupportFragmentManager());
        mainContentViewPager.setAdapter(mainCotentAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Both branches only log the code. 0 means the IM login succeeded and any other value means it
     * failed; neither changes app state.
     */
    BasicCallback callback = new BasicCallback() {
        @Override
        public void gotResult(int responseCode, String responseMessage) {
            if (responseCode == 0) {
                Log.e("---login---", "login:" + responseCode);
            } else {
                Log.e("---login---", "login:" + responseCode);
            }
        }
    };
}
