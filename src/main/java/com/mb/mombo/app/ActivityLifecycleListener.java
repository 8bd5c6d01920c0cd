/*
 * Tracks whether any activity of the app is visible, using a count shared by the whole process.
 * The count rises on each start callback and falls on each stop callback, and
 * isApplicationInForeground reads it.
 */
package com.mb.mombo.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started screens of the app; while one is started the app is in the foreground.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every listener instance shares one count and it can be read without an instance.
     * When going from screen A to B, B starts (count 2) before A stops (count 1), so the count
     * stays above zero across the switch.
     */
    private static int startedCount = 0;

    /**
     * False before the first start and after every started activity has stopped.
     */
    public static boolean isApplicationInForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
