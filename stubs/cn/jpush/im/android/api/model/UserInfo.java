package cn.jpush.im.android.api.model;

import android.graphics.BitmapFactory;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

/**
 * Plain stand-in for the JMessage host IM service: an IM user. The avatar is a local image file
 * path (or null).
 */
public class UserInfo {
    private final String userName;
    private final String nickname;
    private final String avatar;

    public UserInfo(String userName, String nickname, String avatar) {
        this.userName = userName;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    /** Answers 0 with the decoded avatar file, or null when it cannot be read. */
    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        callback.gotResult(0, "Success", avatar == null ? null : BitmapFactory.decodeFile(avatar));
    }
}
