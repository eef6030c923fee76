// The application class: keeps itself and the list of open activities.
package com.lanriro.leshan;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class LeShanApp extends Application {

    /**
     * Assigned in onCreate, so it stays null until the system has created the application object;
     * static reads before that point see null.
     */
    public static LeShanApp sApplication;

    private List<Activity> mActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once, so repeated addActivity
        // calls for the same screen add nothing.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
}
