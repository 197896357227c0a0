/*
 * Shows the personal center: the user's nickname and avatar, a carousel banner, and buttons that
 * open the message, order, collection and setting screens. When the view is created, it opens the
 * login screen if UserManager reports no login. It then styles the cards, asks HomeDataPresenter
 * for banner images and links, and binds click listeners. Presenter callbacks copy their results
 * into bannerUrl and bannerHrefUrl and send handler messages, so initBanner and refreshUI run on
 * the main thread. refreshUI reads the local UserInfo table on each resume and after
 * onUIGetUserInfo reports a successful save.
 */
package cn.galrotor.xueergou.fragments;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.activity.BannerWebViewActivity;
import cn.galrotor.xueergou.activity.CollectionListActivity;
import cn.galrotor.xueergou.activity.LoginActivity;
import cn.galrotor.xueergou.activity.MessageListActivity;
import cn.galrotor.xueergou.activity.SettingActivity;
import cn.galrotor.xueergou.activity.SignUpOrderListActivity;
import cn.galrotor.xueergou.base.BaseFragment;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.bean.MerchantListBean;
import cn.galrotor.xueergou.bean.MoblieLoginTokenBean;
import cn.galrotor.xueergou.bean.VideoBean;
import cn.galrotor.xueergou.callback.HomeDataCallback;
import cn.galrotor.xueergou.callback.LoginUICallback;
import cn.galrotor.xueergou.presenter.HomeDataPresenter;
import cn.galrotor.xueergou.sqlite.DBHelper;
import cn.galrotor.xueergou.utils.BannerImageLoader;
import cn.galrotor.xueergou.utils.ShadowUtil;
import cn.galrotor.xueergou.utils.UserManager;
import cn.galrotor.xueergou.view.RoundImageView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment implements View.OnClickListener, HomeDataCallback, LoginUICallback {
    private String TAG = "PersonalFragment";
    private View view;
    private TextView personalUserName;
    private ConstraintLayout personalUserInfo, personalSetting, personalRefund, personalXueergouService;
    private LinearLayout messageBtn, orderBtn, collectionBtn;
    private ShadowUtil shadowUtil;
    private RoundImageView personalUserIv;
    private Banner personalBanner;
    private HomeDataPresenter homeDataPresenter;
    /**
     * Banner image URLs, matched by position with bannerHrefUrl. Each image result replaces the
     * whole list.
     */
    private List<String> bannerUrl = new ArrayList<>();
    /**
     * Click targets matched to banner positions; an entry of "#" means that slide has no link.
     */
    private List<String> bannerHrefUrl = new ArrayList<>();

    /**
     * Messages 0 and 1 both rebuild the banner, so it restarts once for the images and once for
     * the links. Message 2 reloads the user info.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 1:
                    initBanner();
                    break;
                case 2:
                    refreshUI();
                    break;
            }
        }
    };

    @Override
    protected View onSubViewLoaded(LayoutInflater layoutInflater, ViewGroup rootView) {
        // The view is inflated only once and reused afterwards, but the setup below still runs on
        // every call.
        if (null == view) {
            view = layoutInflater.inflate(R.layout.fragment_personal, null);
        }
        // The intent targets LoginActivity, and startActivityAfterLogin only starts it when the
        // user is not logged in.
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivityAfterLogin(intent);
        shadowUtil = new ShadowUtil(getContext());
        initImmersionBar();
        initView();
        initData();
        initListener();
        return view;
    }

    /**
     * When the user is not logged in, this stores the intent's target class name in the
     * "className" extra, retargets the intent to LoginActivity and starts it. When the user is
     * logged in, it starts nothing.
     */
    public void startActivityAfterLogin(Intent intent) {
        Log.e(TAG, "startActivityAfterLogin。isLogin: " + UserManager.getInstance(getContext()).isIsLogin());
        if (!UserManager.getInstance(getContext()).isIsLogin()) {
            ComponentName comp = new ComponentName(getContext(), LoginActivity.class);
            // getComponent is dereferenced here, so callers must set an explicit class on the
            // intent first.
            intent.putExtra("className", intent.getComponent().getClassName());
            intent.setComponent(comp);
            Toast.makeText(getContext(), "检测到您未登录，为了更好的体验本应用，请先登录", Toast.LENGTH_SHORT).show();
            super.startActivity(intent);
        }
    }

    /**
     * Reads only the first UserInfo row. With no row the UI is unchanged, and an empty avatar or
     * nickname leaves the current image or text in place.
     */
    private void refreshUI() {
        DBHelper dbHelper = DBHelper.getInstance(getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("UserInfo", new String[]{"nickname", "avatar"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            if (!cursor.getString(cursor.getColumnIndex("avatar")).equals("")) {
                Glide.with(this)
                        .load(cursor.getString(cursor.getColumnIndex("avatar")))
                        .into(personalUserIv);
            }
            if (!cursor.getString(cursor.getColumnIndex("nickname")).equals("")) {
                personalUserName.setText(cursor.getString(cursor.getColumnIndex("nickname")));
            }
        }
        // The database and cursor are closed on every pass, including when the table has no row.
        db.close();
        cursor.close();
    }

    private void initData() {
        homeDataPresenter = new HomeDataPresenter(this);
        homeDataPresenter.getBannerImgs("https://api.shop.example/v1/client/carousel?platform", "=", "app");
    }

    private void initView() {
        personalUserName = view.findViewById(R.id.personal_user_name);
        personalUserInfo = view.findViewById(R.id.personal_user_info);
        personalUserIv = view.findViewById(R.id.personal_user_iv);
        personalSetting = view.findViewById(R.id.personal_setting);
        personalRefund = view.findViewById(R.id.personal_refund);
        personalXueergouService = view.findViewById(R.id.personal_xueergou_service);
        personalBanner = view.findViewById(R.id.personal_banner);
        messageBtn = view.findViewById(R.id.personal_message_btn);
        orderBtn = view.findViewById(R.id.personal_order_btn);
        collectionBtn = view.findViewById(R.id.personal_collection_btn);
        initShadow();
    }

    private void initShadow() {
        shadowUtil.addShadowAll(personalUserInfo, "#FFFFFF", 15, "#14000000", 0, 5);
        shadowUtil.addShadowAll(personalSetting, "#FFFFFF", 10, "#0D000000", 0, 0);
        shadowUtil.addShadowAll(personalRefund, "#FFFFFF", 10, "#0D000000", 0, 0);
        shadowUtil.addShadowAll(personalXueergouService, "#FFFFFF", 10, "#0D000000", 0, 0);
    }

    /**
     * Runs for both image and link results, and start restarts the banner with the current
     * bannerUrl. Because the click handler looks up bannerHrefUrl by banner position, the two
     * lists are expected to line up.
     */
    private void initBanner() {
        personalBanner.setImageLoader(new BannerImageLoader());
        personalBanner.setImages(bannerUrl);
        personalBanner.start();
        personalBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Log.e(TAG, "OnBannerClick: position ===> " + position);
                // Only links other than "#" open BannerWebViewActivity, with the URL passed in the
                // "positionUrl" extra.
                if (!bannerHrefUrl.get(position).equals("#")) {
                    Intent intent = new Intent(getContext(), BannerWebViewActivity.class);
                    intent.putExtra("positionUrl", bannerHrefUrl.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner is null before initView has found it. Autoplay stops while the fragment is
        // hidden and restarts in onResume.
        if (personalBanner != null) {
            personalBanner.stopAutoPlay();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows nickname or avatar changes made on other screens.
        refreshUI();
        if (personalBanner != null) {
            personalBanner.start();
        }
    }

    private void initListener() {
        messageBtn.setOnClickListener(this);
        orderBtn.setOnClickListener(this);
        collectionBtn.setOnClickListener(this);
        personalSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen. Only these four views get this listener in initListener, so
        // the refund and service rows do nothing when tapped.
        switch (view.getId()) {
            case R.id.personal_order_btn: {
                Intent orderIntent = new Intent();
                orderIntent.setClass(getActivity(), SignUpOrderListActivity.class);
                startActivity(orderIntent);
                break;
            }
            case R.id.personal_collection_btn: {
                Intent collectionIntent = new Intent();
                collectionIntent.setClass(getActivity(), CollectionListActivity.class);
                startActivity(collectionIntent);
                break;
            }
            case R.id.personal_message_btn: {
                // 消息按钮
                Intent messageIntent = new Intent();
                messageIntent.setClass(getActivity(), MessageListActivity.class);
                startActivity(messageIntent);
                break;
            }
            case R.id.personal_setting: {
                Intent settingIntent = new Intent();
                settingIntent.setClass(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            }
        }
    }

    @Override
    public void onHomeCategoryResult(List<String> dataBeans) {

    }

    @Override
    public void onBannerImageResult(List<String> bannerUrls) {
        // Clearing before adding replaces the old URLs instead of appending to them. Message 0
        // moves the banner rebuild onto the main thread.
        bannerUrl.clear();
        bannerUrl.addAll(bannerUrls);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onBannerHrefResult(List<String> bannerHrefUrls) {
        // Links are replaced the same way; message 1 triggers the same banner rebuild.
        bannerHrefUrl.clear();
        bannerHrefUrl.addAll(bannerHrefUrls);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onMerchantListUIResult(MerchantListBean merchantListBean) {

    }

    @Override
    public void onMerchantListNullResult(String s) {

    }

    @Override
    public void onCategoryMechantListResult(MerchantListBean merchantListBean) {

    }

    @Override
    public void onCategoryMechantListNullResult(String s) {

    }

    @Override
    public void onGetVideoList(List<VideoBean.DataBeanX.DataBean> dataBeans) {

    }

    @Override
    public void onGetLiveList(LiveListBean dataBean) {

    }

    @Override
    public void onVerificationCode(String s) {

    }

    @Override
    public void onGetRegisterDevice(String s) {

    }

    @Override
    public void onLoginGetToken(MoblieLoginTokenBean moblieLoginTokenBean) {

    }

    @Override
    public void onLoginFail(String s) {

    }

    @Override
    public void onUIGetUserInfo(String saveResult) {
        // Only this exact success string sends message 2. Any other result leaves the user info
        // unchanged.
        if (saveResult.equals("存储成功")) {
            handler.sendEmptyMessage(2);
        }
    }
}
