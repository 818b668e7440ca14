/*
 * Keeps a process-wide list of activities so all of them, or all but one, can be finished at once.
 */
package com.galbeno.youtian.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的 Activity
 */
public class ActivityCollector {
    /**
     * Adding the same activity twice lists it twice; nothing here removes an activity when it is
     * destroyed.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    //关闭除 current 以外的所有 Activity
    public static void finishAllNotThis(Activity current) {
        // Removing current first keeps finishAll from finishing it; after it is re-added, current
        // is the list's only entry.
        activities.remove(current);
        finishAll();
        activities.add(current);
    }
}
