/*
 * A lazily created single instance, guarded by a synchronized getter, holds the list. Adds skip
 * duplicates. finishAll loops over a copy, so changes to the list during the loop cannot break it.
 */
package cn.galrotor.xueergou.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that all of them can be closed at once.
 */
public class ActivityUtil {
    private static ActivityUtil instance;
    private List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityUtil getInstance() {
        if (instance == null) {
            instance = new ActivityUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so each activity appears once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
