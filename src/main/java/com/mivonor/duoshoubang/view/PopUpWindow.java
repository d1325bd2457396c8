/*
 * Wraps a content view in a focusable, full-screen popup over a color background, and any touch
 * reaching the content view closes it. showPopupWindow acts as a toggle: when hidden it shows the
 * popup with the chosen placement, and when already showing it dismisses it.
 */
package com.mivonor.duoshoubang.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 封装通用PopUpWindow
 */
public class PopUpWindow extends PopupWindow {

    public PopUpWindow(View contentView) {
        // Uses a fixed default background color.
        this(contentView, 0x60000000);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PopUpWindow(View contentView, int backgroundColor) {
        super(contentView);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // Every touch the content view receives, including the first down, dismisses the popup and
        // is consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    /**
     * Placement modes: anchored below a view, anchored below with x and y offsets, or at a gravity
     * position in the parent's window.
     */
    public enum ShowType {
        SHOW_AS_DROPDOWN,//showAsDropDown默认
        SHOW_AS_DROPDOWN_OFF,//showAsDropDown带偏移量
        SHOW_AT_LOCATION//showAtLocation
    }

    public void showPopupWindow(View parent, int gravity, int x, int y, ShowType type) {
        if (!isShowing()) {
            // Gravity is read only for SHOW_AT_LOCATION; the offsets are read only for that mode
            // and SHOW_AS_DROPDOWN_OFF.
            switch (type) {
                case SHOW_AT_LOCATION:
                    showAtLocation(parent, gravity, x, y);
                    break;
                case SHOW_AS_DROPDOWN_OFF:
                    showAsDropDown(parent, x, y);
                    break;
                case SHOW_AS_DROPDOWN:
                    showAsDropDown(parent);
                    break;
                default:
                    showAsDropDown(parent);
                    break;
            }
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }
}
