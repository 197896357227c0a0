/*
 * Shows one image full screen, loaded with Glide from a static URL that startThis stores, and
 * closes when the image is tapped.
 */
package cn.galrotor.xueergou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.galrotor.xueergou.R;
import cn.galrotor.xueergou.base.BaseActivity;

import com.bumptech.glide.Glide;

public class ImageShowActivity extends BaseActivity {
    /**
     * Shared by all instances and never cleared, so each open shows the last URL stored; null
     * leaves the image view empty.
     */
    public static String imageUrl;

    @Override
    public View initLayout() {
        return LayoutInflater.from(this).inflate(R.layout.activity_imageshow, null);
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        ImageView imageshow_iv = findViewById(R.id.imageshow_iv);
        if (imageUrl != null) {
            Glide.with(this)
                    .load(imageUrl)
                    .into(imageshow_iv);
        }
        imageshow_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startThis(String Url, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ImageShowActivity.class);
        context.startActivity(intent);
        // The URL is stored after the launch request, and init reads it only once the new activity
        // is created.
        imageUrl = Url;
    }
}
