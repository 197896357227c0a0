/*
 * Full-screen player for one video. The "videoUrl" extra is both the source passed to
 * MyVideoPlayer and the address Glide loads into its thumbnail. The return row just finishes the
 * activity.
 */
package cn.galrotor.xueergou.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.view.MyVideoPlayer;

import com.bumptech.glide.Glide;

public class StudyVideoActivity extends AppCompatActivity {
    private MyVideoPlayer study_video;
    private RelativeLayout rl_study_video_return;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_video);
        study_video = findViewById(R.id.study_video);
        rl_study_video_return = findViewById(R.id.rl_study_video_return);
        rl_study_video_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        study_video.setUp(getIntent().getStringExtra("videoUrl"), "", 0);
        // startVideo is called only after setUp has given the player its address.
        study_video.startVideo();
        //设置第一帧
        Glide.with(this).load(getIntent().getStringExtra("videoUrl")).into(study_video.thumbImageView);
    }

}
