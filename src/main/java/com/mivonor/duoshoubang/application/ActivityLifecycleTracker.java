/*
 * Works as activity lifecycle callbacks: each activity is added to the MyApplication singleton
 * when it is created and removed when it is destroyed, so the list holds activities only between
 * those two events. The other five callbacks do nothing.
 */
package com.mivonor.duoshoubang.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps MyApplication's list of live activities.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MyApplication.getInstance().removeActivity(activity);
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
