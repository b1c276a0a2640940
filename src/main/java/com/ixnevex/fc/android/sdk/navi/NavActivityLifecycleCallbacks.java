package com.ixnevex.fc.android.sdk.navi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's live pages. {@link #appIsRunning} tells a page being created (an entry page
 * such as WeChat's, reading it in its onCreate) whether another page of the app was already alive.
 */
public class NavActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public static boolean appIsRunning;

    private int alive;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appIsRunning = alive > 0;
        alive++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        alive--;
        appIsRunning = alive > 0;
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
