package cn.galrotor.xueergou.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import cn.galrotor.xueergou.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Video player on the platform VideoView. thumbImageView covers the video until its first frame
 * is shown. The source goes through the app's video cache proxy.
 */
public class MyVideoPlayer extends FrameLayout {
    private static final Set<MyVideoPlayer> players = Collections.newSetFromMap(new WeakHashMap<MyVideoPlayer, Boolean>());
    public ImageView thumbImageView;
    private final VideoView videoView;
    private String source;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thumbImageView.setVisibility(GONE);
                }
                return false;
            }
        });
        players.add(this);
    }

    /**
     * Sets the video to play; title and screen are not used. Stops what this player played before.
     */
    public void setUp(String url, String title, int screen) {
        release();
        source = MyApplication.getProxy(getContext()).getProxyUrl(url);
    }

    /** Opens the source from its start and plays it. */
    public void startVideo() {
        videoView.setVideoPath(source);
        videoView.start();
    }

    private void release() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
    }

    public static void releaseAllVideos() {
        for (MyVideoPlayer player : new ArrayList<>(players)) {
            player.release();
        }
    }
}
