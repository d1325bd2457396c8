/*
 * Decides whether to show the guide: on first start, or when the stored guide version is below
 * CURRENT_GUIDE_VERSION. saveGuideVersion stores the current value so later checks return false.
 */
package com.mivonor.duoshoubang.manager;

import android.content.Context;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.helper.UserPreferences;

public class GuideManager {

    /**
     * Raising this shows the guide again to users who saved an older version.
     */
    private static final int CURRENT_GUIDE_VERSION = 2;

    private static int getGuideVersion() {
        // Defaults to 0 when nothing is stored, so the guide shows until saveGuideVersion runs;
        // the cast assumes an Integer was stored.
        Object obj = CommonVariables.getInstance().getObjectOrDefault("guideVersion", 0);
        return (Integer)obj;
    }

    public static void saveGuideVersion() {
        CommonVariables.getInstance().putObject("guideVersion", CURRENT_GUIDE_VERSION);
    }

    public static boolean shouldShowGuide(Context context) {
        // A null context falls back to the application context; any other context is reduced to
        // its application context.
        if (context == null) {
            context = MyApplication.getInstance().getApplicationContext();
        } else {
            context = context.getApplicationContext();
        }
        boolean isFirstStart = UserPreferences.isFirstStart(context);
        int guideVersion = getGuideVersion();
        return isFirstStart || (CURRENT_GUIDE_VERSION > guideVersion);
    }
}
