/*
 * Tracks live activities in one process-wide list so they can be finished together, either all of
 * them or all but one class. Activities push themselves on creation and pop on destruction. Every
 * method locks the single instance, and the finish loops walk a copy of the list.
 */
package com.BrisaTor.BrisaTor.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that logging out or exiting can finish them all.
 */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAllActivity() {
        // A copy: finish() may pop re-entrantly
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public synchronized void finishAllActivityExceptOne(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Compares exact runtime classes, so a subclass of keep is finished too. An activity
            // already finishing is still removed from the list.
            if (!activity.getClass().equals(keep)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                activities.remove(activity);
            }
        }
    }
}
