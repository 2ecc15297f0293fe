/*
 * Keeps activities in a static map by name; closing one takes it out of the map and finishes it
 * unless it is already finishing.
 */
package com.BrisaTor.BrisaTor.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Activities kept by name, so another screen can close them.
 */
public class DestroyActivityUtil {

    private static final Map<String, Activity> destoryMap = new HashMap<>();

    public static void addDestoryActivityToMap(Activity activity, String activityName) {
        // A second activity under the same name replaces the first in the map.
        destoryMap.put(activityName, activity);
    }

    public static void destoryActivity(String activityName) {
        Activity activity = destoryMap.remove(activityName);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
