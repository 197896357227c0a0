package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

/** Plain stand-in for the JMessage host IM service: receives a user's avatar bitmap. */
public abstract class GetAvatarBitmapCallback {

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
