/*
 * Application subclass that sets up app-wide services once per process. A static block installs
 * default header and footer builders for every SmartRefreshLayout before any layout is made.
 * onCreate stores the application as a static context, initialises JMessage and JPush, records the
 * JPush registration ID in DeviceConstant, configures AutoSize and creates a shared Handler. The
 * video cache proxy is built lazily on the first getProxy call. The static getters return null
 * until onCreate has run.
 */
package cn.galrotor.xueergou;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.galrotor.xueergou.bean.DeviceConstant;
import cn.galrotor.xueergou.view.MyFileNameGenerator;

import com.danikula.videocache.HttpProxyCacheServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import me.jessyan.autosize.AutoSizeConfig;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    static {

        /*全局设置主题颜色*/
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {

            // Called by SmartRefreshLayout for each layout that has no header of its own.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                // Colours are set on the layout passed in, so each refresh layout gets the theme
                // colours when its header is built.
                refreshLayout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Each layout gets its own new footer instance.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Set in onCreate; null before it runs.
     */
    public static Context context;
    private static Handler myApplicationHandler = null;
    /**
     * Null until the first getProxy call; one instance is then reused for the life of the
     * application.
     */
    private HttpProxyCacheServer proxy;

    /**
     * The passed context's application context must be this MyApplication, or the cast throws
     * ClassCastException.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        //使用Application的对象进行初始化
        MyApplication app = (MyApplication) context.getApplicationContext();
        // Builds the proxy on first use and returns the stored one afterwards; the cache limit
        // 1024 * 1024 * 1024 = 1073741824 bytes still fits in an int.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }
    /**
     *设置数据缓存大小和文件名生成方式
     */
    private HttpProxyCacheServer newProxy() {
        //缓存上限 1个G，文件名由 MyFileNameGenerator 生成
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024 * 1)
                .fileNameGenerator(new MyFileNameGenerator())
                .build();
    }
    @Override
    public void onCreate() {
        super.onCreate();


        // Assigned before the SDK calls, so the static context is ready for the rest of onCreate.
        context = this;
        JMessageClient.setDebugMode(true);
        JMessageClient.init(this);

        //极光推送初始化
        JPushInterface.setDebugMode(true);
        // JPush is initialised before its registration ID is read on the next line.
        JPushInterface.init(this);

        DeviceConstant.getInstance()
                .setRegistrationId(JPushInterface.getRegistrationID(this));


        // JPush can report an empty registration ID, for example before registration has finished;
        // a fixed ID is then stored so DeviceConstant never holds an empty one.
        if(DeviceConstant.getInstance()
                .getRegistrationId().equals("")){
            DeviceConstant.getInstance()
                    .setRegistrationId("123456897");

        }


        // AutoSize scales layouts from screen width, taking a 375 dp wide design as the reference.
        AutoSizeConfig.getInstance().setBaseOnWidth(true)
                .setDesignWidthInDp(375);

        // Created on the main thread in onCreate, so it posts to the main looper.
        myApplicationHandler = new Handler();

    }

    /**
     * 获取全局上下文
     */
    public static Context getMyApplicationContext() {
        // Null if called before onCreate.
        return context;
    }

    /**
     * Null if called before onCreate.
     */
    public static Handler getHandler() {
        return myApplicationHandler;
    }
}
