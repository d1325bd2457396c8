package com.mivonor.duoshoubang.util;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.mivonor.duoshoubang.application.MyApplication;

/**
 * Resource util
 */
public class ResourceUtil {
    /* Disable create */
    private ResourceUtil() {
    }

    /**
     * Get string by resource id
     *
     * @param strResourceId Resource id
     * @return String
     */
    public static String getString(int strResourceId) {
        // Uses the application context, so resources resolve against app configuration, not an
        // activity theme.
        return MyApplication.getInstance().getApplicationContext().getResources().getString(strResourceId);
    }

    /**
     * Get color by resource id
     *
     * @param strResourceId Resource id
     * @return Color
     */
    public static int getColor(int strResourceId) {
        return MyApplication.getInstance().getApplicationContext().getResources().getColor(strResourceId);
    }

    /**
     * Get drawable by resource id
     *
     * @param strResourceId Resource id
     * @return Drawable
     */
    public static Drawable getDrawable(int strResourceId) {
        return MyApplication.getInstance().getApplicationContext().getResources().getDrawable(strResourceId);
    }

    /**
     * Find view by id safe
     *
     * @param parent Parent view
     * @param id     Resource id
     * @param <T>    View class
     * @return View instance
     */
    public static <T extends View> T findViewByIdSafe(View parent, int id) {
        if (null == parent) {
            // A null parent fails at once with a message. A missing id still returns null, and the
            // wrong T fails at the call site.
            throw new NullPointerException("parent is not null!");
        }

        return parent.findViewById(id);
    }
}
