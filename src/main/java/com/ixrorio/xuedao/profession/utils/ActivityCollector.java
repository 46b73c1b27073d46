package com.ixrorio.xuedao.profession.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every live screen (registered in onCreate, removed in onDestroy) so that all of them can
 * be closed at once.
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every collected screen.
     *
     * @param restart true when a new screen (the login) was just started to take over, false when
     *                the user leaves the app; either way every collected screen is closed
     */
    public static void finishAll(boolean restart) {
        // Loops over a copy so that removals from the list while screens finish can't break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once; the finished screens' later removeActivity calls then find nothing to
        // remove.
        activities.clear();
    }
}
