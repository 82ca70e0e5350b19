package com.zaltavo.dihe.common;

import android.app.Activity;

import java.util.Stack;

/**
 * The screens of the release flow, in the order they were opened, so the whole flow can be
 * closed at once.
 */
public class ReleasePlotManager {

    private static ReleasePlotManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ReleasePlotManager() {
    }

    /** The one manager of the process. */
    public static synchronized ReleasePlotManager newInstance() {
        if (instance == null) {
            instance = new ReleasePlotManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes the current screen out of the flow: the newest one that is already finishing (the
     * one being destroyed), or else the newest one, which is finished.
     */
    public void finishCurrentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing()) {
                activityStack.remove(i);
                return;
            }
        }
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /** Closes every screen of the flow. */
    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
