package cn.jpush.im.api;

/** Plain stand-in for the JMessage host IM service: the result of a call, 0 on success. */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
