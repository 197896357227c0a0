/*
 * Singleton over the private "user" SharedPreferences file. getInstance builds it on the first
 * call, so the context passed on later calls is ignored. Getters default to "" or false when
 * nothing is stored. Setters write with apply, so a read right after a set sees the in-memory
 * value while the disk write may still be pending.
 */
package cn.galrotor.xueergou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's token, IM account and login flag, kept in SharedPreferences.
 */
public class UserManager {
    private static UserManager instance;
    private SharedPreferences sp;

    private UserManager(Context context) {
        // Only the application context is used, so the singleton keeps no activity alive.
        sp = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    public String getUserToken() {
        return sp.getString("token", "");
    }

    public void setUserToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public String getImUserName() {
        return sp.getString("im_user_name", "");
    }

    public void setIMUserName(String userName) {
        sp.edit().putString("im_user_name", userName).apply();
    }

    public String getIMPassword() {
        return sp.getString("im_password", "");
    }

    public void setIMPassword(String password) {
        sp.edit().putString("im_password", password).apply();
    }

    public boolean isIsLogin() {
        return sp.getBoolean("is_login", false);
    }

    public void setIsLogin(boolean isLogin) {
        sp.edit().putBoolean("is_login", isLogin).apply();
    }
}
