/*
 * Configures analytics and sharing SDK settings, installs the app's crash handler and initializes
 * ActiveAndroid, all from one init call. The call does keep context and the process-name lookup
 * but reads neither.
 */
package com.mivonor.duoshoubang.application;

import android.app.ActivityManager;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

/**
 * Configures the SDKs, the crash handler and ActiveAndroid.
 */

public final class AppInitializer {

    private Context mContext = null;

    /**
     * Must run once, at application start.
     */
    public void init(Context context) {
        mContext = context;
        configureSdks();
        // CrashHandler.init saves whichever default uncaught-exception handler is installed at
        // this moment and forwards to it, so handlers set before this call are still reached.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);
        ActiveAndroid.initialize(context);

    }

    private void configureSdks() {

        /*友盟初始化*/
        Config.DEBUG = false;
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(true);
        /*微信*/
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

    }

    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = m.getRunningAppProcesses();
        // Returns the name of the running process whose pid equals this one, or null if the list
        // is empty or has no match.
        if (!CollectionUtils.isCollectionEmpty(appProcessInfos)) {
            for (ActivityManager.RunningAppProcessInfo temp : appProcessInfos) {
                if (temp != null && temp.pid == pid) {
                    return temp.processName;
                }
            }
        }
        return null;
    }
}
