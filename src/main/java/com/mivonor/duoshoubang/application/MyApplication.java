/*
 * Application class that initializes the app once per process and acts as a shared registry. It
 * exposes itself through a static instance, holds a lazily created AppDataManager, and keeps a
 * list of activities that can be counted or finished in bulk. The list is changed only through
 * addActivity and removeActivity; the finishing methods only call finish() and never edit the list
 * themselves.
 */
package com.mivonor.duoshoubang.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.SplashActivity;
import com.mivonor.duoshoubang.task.AppDataManager;
import com.mivonor.duoshoubang.wxapi.WxApiHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Application
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs.
     */
    private static MyApplication mInstance;
    private List<Activity> mActivityList = new ArrayList<Activity>();
    private WxApiHolder wxApiHolder = null;
    private AppDataManager dataManager = null;
    /**
     * Public flag with no logic of its own here.
     */
    public boolean mainActivityResumed = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Registered before SDK initialization, so activity lifecycle events are tracked from the
        // first activity onward.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        AppInitializer appInitializer = new AppInitializer();
        appInitializer.init(getApplicationContext());
    }

    public WxApiHolder getWxApiHolder() {
        return wxApiHolder;
    }

    public void setWxApiHolder(WxApiHolder wxApiHolder) {
        this.wxApiHolder = wxApiHolder;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex before onCreate, so classes from secondary dex files are available to
        // the rest of startup.
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * 获取AppDataManager实例
     */
    public AppDataManager getDataManager() {
        // Double-checked locking creates a single AppDataManager on first use; the field is not
        // volatile.
        if (dataManager == null) {
            synchronized (AppDataManager.class) {
                if (dataManager == null) {
                    dataManager = new AppDataManager();
                }
            }
        }
        return dataManager;
    }

    /**
     * 获取Activity栈中的activity数量
     */
    public int getActivityCount() {
        // Counts tracked activities but skips SplashActivity instances: [Splash, Main, Detail]
        // gives 2.
        int size = 0;
        if (mActivityList != null) {
            size = mActivityList.size();
            // 减去SplashActivity的个数
            for (int i = size - 1; i >= 0; i--) {
                Activity activity = mActivityList.get(i);

                if (activity instanceof SplashActivity) {
                    size--;
                }
            }
        }
        return size;
    }

    /**
     * 结束数组里的所有activity
     */
    public synchronized void finishActivities(Class<?>... activityClass) {
        for (Class<?> cls : activityClass) {
            for (Activity activity : mActivityList) {
                // Classes match by full name, so a subclass of a listed class is not finished;
                // activities that are already finishing are skipped.
                if (activity != null && !activity.isFinishing() &
                        cls.getName().equals(activity.getClass().getName())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束数组里的所有activity
     */
    public synchronized void finishActivitiesByName(String... activityClassNames) {
        // Same as finishActivities, but keyed by fully qualified class-name strings.
        for (String activityName : activityClassNames) {
            for (Activity activity : mActivityList) {
                if (activity != null && !activity.isFinishing() &
                        activityName.equals(activity.getClass().getName())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束所有activity
     */
    public synchronized void finishAll() {
        // Only calls finish(); the list still holds the activities until removeActivity is called.
        for (int i = 0; i < mActivityList.size(); i++) {
            Activity activity = mActivityList.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 除了MainActivity里其他的都finish掉
     */
    public synchronized void finishAllExceptMain() {
        if (mActivityList != null) {
            // Walks backwards and finishes every entry that is not a MainActivity, including
            // subclasses of MainActivity.
            for (int i = mActivityList.size() - 1; i >= 0; i--) {
                Activity activity = mActivityList.get(i);
                if (!(activity instanceof MainActivity)) {
                    activity.finish();
                }
            }
        }
    }

    public void addActivity(Activity activity) {
        mActivityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }


}
