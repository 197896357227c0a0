/*
 * Plays a live stream with TXLivePlayer above a pager of three tabs titled chat, course list and
 * learning circle. startThis stores the room list and the chosen index in static fields, and init
 * reads them to start that room's live URL. Player events switch between the video view and a
 * disconnect panel, whose reload button plays the same URL again. A MagicIndicator tab bar is
 * bound to the ViewPager, so taps and swipes keep the two in step, and onDestroy stops playback
 * and releases the video view.
 */
package cn.galrotor.xueergou.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.adapter.LiveHomePageFragmentAdapter;
import cn.galrotor.xueergou.base.BaseActivity;
import cn.galrotor.xueergou.bean.LiveListBean;
import cn.galrotor.xueergou.utils.ScaleTransitionPagerTitleView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LiveHomePageActivity extends BaseActivity {
    private ViewPager live_page_content;
    private MagicIndicator live_page_indicator;
    private LiveHomePageFragmentAdapter mLiveHomePageFragmentAdapter;
    private String[] indicatorTitles;
    /**
     * Static so startThis can hand the list to the next instance; it starts empty, and startThis
     * assigns the caller's list by reference, so both share one list.
     */
    private static List<LiveListBean.DataBeanX.DataBean> dataBean = new ArrayList<>();
    private ImageView live_page_back;
    private TXCloudVideoView txc_video_view;
    private TXLivePlayer mLivePlayer;
    /**
     * Index into dataBean of the room to play; startThis does no range check, so an index outside
     * the list makes get throw in init.
     */
    private static int playPosition;
    private RelativeLayout ll_disconnect;
    private TextView reload_but;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_live_home_page, null);
    }

    public static void startThis(Context context, List<LiveListBean.DataBeanX.DataBean> mData, int position) {
        dataBean = mData;
        playPosition = position;
        Intent intent = new Intent();
        intent.setClass(context, LiveHomePageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        txc_video_view = findViewById(R.id.txc_video_view);
        live_page_content = findViewById(R.id.live_page_content);
        live_page_indicator = findViewById(R.id.live_page_indicator);
        live_page_back = findViewById(R.id.live_page_back);
        ll_disconnect = findViewById(R.id.ll_disconnect);
        //重新加载
        reload_but = findViewById(R.id.reload_but);
        // Reload swaps the panels back and plays the same room's stream again.
        reload_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txc_video_view.setVisibility(View.VISIBLE);
                ll_disconnect.setVisibility(View.GONE);
                mLivePlayer.startPlay(dataBean.get(playPosition).getGet_live_url(), 1);
            }
        });

        live_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The player is created and bound to the view before the empty check, so onDestroy, which
        // follows the early finish, still has a player to stop.
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(txc_video_view);
        mLivePlayer.setRenderMode(1);
        // A process restored after it was killed has an empty list again: the screen closes.
        if (dataBean.isEmpty()) {
            finish();
            return;
        }
        //播放地址
        mLivePlayer.startPlay(dataBean.get(playPosition).getGet_live_url(), 1);
        // Playback starts with the video visible and the disconnect panel gone; the listener below
        // switches them from then on.
        txc_video_view.setVisibility(View.VISIBLE);
        ll_disconnect.setVisibility(View.GONE);

        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                //根据播放器事件码切换视频画面与断开提示
                if (event == -2301) {
                    txc_video_view.setVisibility(View.GONE);
                    ll_disconnect.setVisibility(View.VISIBLE);
                } else if (event == 2006) {
                    txc_video_view.setVisibility(View.GONE);
                    ll_disconnect.setVisibility(View.VISIBLE);
                } else if (event == 2012) {
                    txc_video_view.setVisibility(View.VISIBLE);
                    ll_disconnect.setVisibility(View.GONE);
                    try {
                        new String(param.getByteArray("EVT_GET_MSG"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });

        initIndicator();
        // The fragment adapter supplies the pages, while the tab titles come from the fixed
        // three-entry array in initIndicator.
        mLiveHomePageFragmentAdapter = new LiveHomePageFragmentAdapter(getSupportFragmentManager());
        live_page_content.setAdapter(mLiveHomePageFragmentAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlay(true) and the video view's onDestroy release playback; both rely on init having
        // created the player and bound the view.
        mLivePlayer.stopPlay(true);
        txc_video_view.onDestroy();
    }

    private void initIndicator() {
        indicatorTitles = new String[]{"聊天", "课程列表", "学习圈"};
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers calls before the array is set; initIndicator sets it
                // first, so the count is 3.
                return indicatorTitles == null ? 0 : indicatorTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles[index]);
                simplePagerTitleView.setTextSize(18f);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2574FF"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        live_page_content.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a line under the selected title, as wide as the title text, in the same
                // blue as the selected text; its start accelerates and its end decelerates with
                // factor 1.6 as it moves.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#2574FF"));
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                return indicator;
            }
        });
        // Follow-touch makes the indicator track the finger during a swipe, and adjust mode
        // spreads the three titles across the full width.
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdjustMode(true);

        live_page_indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection to the indicator, so swiping a page
        // moves the tab highlight.
        ViewPagerHelper.bind(live_page_indicator, live_page_content);
    }
}
