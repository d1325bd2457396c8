package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * Stand-in for the EaseUI chat kit (needs the Hyphenate chat service; not served by any registry):
 * the kit's entry point. It keeps the user profile provider and the notifier, and keeps the app's
 * started activities to tell whether the app is in the foreground.
 */
public class EaseUI {

    private static final EaseUI sInstance = new EaseUI();

    private EaseNotifier mNotifier;
    private EaseUserProfileProvider mUserProfileProvider;
    private final Set<Activity> mStartedActivities = new HashSet<Activity>();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return sInstance;
    }

    /** Sets up the notifier once; true when the kit is ready. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (mNotifier == null) {
            Context appContext = context.getApplicationContext();
            mNotifier = new EaseNotifier(appContext);
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityCounter());
            }
        }
        return true;
    }

    public EaseNotifier getNotifier() {
        return mNotifier;
    }

    public boolean hasForegroundActivies() {
        return !mStartedActivities.isEmpty();
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        mUserProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return mUserProfileProvider;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private class ActivityCounter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities.add(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities.remove(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
