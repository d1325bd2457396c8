/*
 * Recolours the hosting activity's status bar on API 21 and later, transparent or dimmed by the
 * flag given; apply() does nothing on older versions.
 */
package com.norlavo.bottomsheetlib.statusbar;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive: the page draws under a transparent status bar. Not immersive: the status bar is dimmed
 * like the sheet's background.
 */
public class StatusBarImmersion {
    private static final int DIM_COLOR = 0x80000000;

    private final FragmentActivity activity;
    private final boolean immersive;

    public StatusBarImmersion(FragmentActivity activity, boolean immersive) {
        this.activity = activity;
        this.immersive = immersive;
    }

    public void apply() {
        // Window.setStatusBarColor and the system-bar background flag exist only from API 21.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour set below, and the window has to draw
        // system-bar backgrounds for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR-ing keeps any flags already set. LAYOUT_FULLSCREEN lets content lay out under the
        // status bar, and LAYOUT_STABLE keeps the insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(immersive ? Color.TRANSPARENT : DIM_COLOR);
    }
}
