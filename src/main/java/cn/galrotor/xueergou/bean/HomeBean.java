/*
 * Eagerly created singleton holding the home tab titles. The constructor seeds the list with five
 * fixed entries in display order.
 */
package cn.galrotor.xueergou.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private static final HomeBean ourInstance = new HomeBean();
    private List<String> homeTitles = new ArrayList<>();
    private String TAG = "HomeBean";

    public static HomeBean getInstance() {
        return ourInstance;
    }

    private HomeBean() {
        homeTitles.clear();
        homeTitles.add("推荐");
        homeTitles.add("数学");
        homeTitles.add("英语");
        homeTitles.add("语文");
        homeTitles.add("其他");
    }

    /**
     * Returns the live list, so any caller that edits it changes the titles every other caller
     * sees.
     */
    public List<String> getHomeTitles() {
        return homeTitles;
    }

    /**
     * Swaps in the caller's list reference rather than copying it, so later edits to that list
     * show through getHomeTitles.
     */
    public void setHomeTitles(List<String> homeTitles) {
        this.homeTitles = homeTitles;
    }
}
