package com.mivonor.duoshoubang.util;

import android.view.View;

/**
 * Click listener that drops clicks coming faster than {@link ClickThrottle#CLICK_INTERVAL}.
 */
public class ClickUtil {

    public interface OnNoFastClickListener {
        void onNoFastClick(View v);
    }

    /**
     * A null listener clears the view's click listener.
     */
    public static void setOnNoFastClickListener(View view, final OnNoFastClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isClickAllowed(v)) {
                    listener.onNoFastClick(v);
                }
            }
        });
    }
}
