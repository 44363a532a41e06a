/*
 * A single process-wide instance keeps strong references to registered activities in registration
 * order. getCurrentActivity returns the last one, finishAllActivities closes and forgets all of
 * them, and restartApp chains that with AppConfig.init before opening login. No method removes a
 * single entry, so the list only shrinks through finishAllActivities.
 */
package com.ralveno.sender.util;

import android.app.Activity;

import com.ralveno.sender.AppConfig;
import com.ralveno.sender.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities the screens register, newest last.
 */
public class AppActivityManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppActivityManager INSTANCE = new AppActivityManager();

    /**
     * A plain ArrayList with no synchronization.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public Activity getCurrentActivity() {
        // An empty list yields null instead of throwing.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            // Activities that are already closing are skipped, so finish is not called on them a
            // second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than inside it, so the list is never changed while it is
        // being iterated.
        activities.clear();
    }

    /**
     * Closes every screen, applies the saved environment and opens the login screen again.
     */
    public void restartApp() {
        // Old screens are finished before AppConfig.init and the login start. A login screen that
        // registers itself is therefore not closed along with them.
        finishAllActivities();
        AppContext context = AppContext.getInstance();
        AppConfig.init(context);
        UIHelper.startLoginActivity(context);
    }
}
