package com.fenmedex.org.base.circle.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open activities, oldest first. Base screens add themselves when created and remove
 * themselves when destroyed; the finish methods close them from here.
 */
public class CcActivityStack {
    private static CcActivityStack instance;
    private final Stack<Activity> activities = new Stack<>();

    public static CcActivityStack create() {
        if (instance == null) {
            instance = new CcActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.remove(activity);
        activities.push(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The newest open activity, or null when none is open. */
    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    public void finishAllActivity() {
        for (Activity activity : activities.toArray(new Activity[0])) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Finishes every activity except the newest one. */
    public void finishAllOtherActivity() {
        Activity top = topActivity();
        for (Activity activity : activities.toArray(new Activity[0])) {
            if (activity != top && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (top != null) {
            activities.push(top);
        }
    }

    /** Leaves the app: every open screen is closed. */
    public void appExit() {
        finishAllActivity();
    }
}
