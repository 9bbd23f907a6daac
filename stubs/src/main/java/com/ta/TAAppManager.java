// Stands in for ThinkAndroid's TAAppManager (com.ta): the stack of open activities, fed by the
// application's lifecycle callbacks. Own code, written from the callers.
package com.ta;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TAAppManager implements Application.ActivityLifecycleCallbacks {

    private static final TAAppManager APP_MANAGER = new TAAppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    public static TAAppManager getAppManager() {
        return APP_MANAGER;
    }

    /** Callers name the activity by its simple class name, e.g. "MainActivity". */
    public boolean isActivityExist(String activityName) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getSimpleName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
