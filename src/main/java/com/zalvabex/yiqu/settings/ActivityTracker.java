/*
 * Keeps a static list of live activities so that code without an activity reference can find one
 * of a given class or finish them all. Activities register on creation and unregister when they
 * end.
 */
package com.zalvabex.yiqu.settings;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's live activities (BaseActivity adds and removes itself).
 */
public class ActivityTracker {

    /**
     * The list is static and unsynchronised, so all calls must come from the main thread.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Null values and duplicates are ignored, so each activity appears at most once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The first live activity of the given class, or null.
     */
    public static Activity find(Class<? extends Activity> cls) {
        for (Activity activity : activities) {
            // The class must match exactly, so subclasses do not match, and finishing activities
            // are skipped.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public static void finishAll() {
        // The loop runs over a copy so that the list can change while activities finish. The list
        // is then cleared so that no finished activity remains listed before it removes itself.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
