package cn.jpush.android.api;

import android.content.Context;

/**
 * Plain stand-in for the JPush host push service. There is no push service here, so no
 * registration id is ever assigned.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
