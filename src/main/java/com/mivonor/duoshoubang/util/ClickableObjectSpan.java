/*
 * Click span that passes the object it wraps, plus the clicked view, to a listener. Its colors
 * come from ColorClickableSpan.
 */
package com.mivonor.duoshoubang.util;

import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewObjectClickListener;

public class ClickableObjectSpan extends ColorClickableSpan {

    private OnViewObjectClickListener listener = null;

    public ClickableObjectSpan(Object object, int normalColor, int pressedColor, int pressedBgColor,
                               int normalBgColor, OnViewObjectClickListener listener) {
        super(object, normalColor, pressedColor, pressedBgColor, normalBgColor);
        this.listener = listener;
    }

    public ClickableObjectSpan(Object object, int normalColor,
                               OnViewObjectClickListener listener) {

        // The pressed text color and both background colors all come from the transparent
        // resource. Only the normal text color is caller-chosen.
        this(object, normalColor,
                ResourceUtil.getColor(R.color.transparent),
                ResourceUtil.getColor(R.color.transparent),
                ResourceUtil.getColor(R.color.transparent), listener);
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes clicks do nothing.
        if (null != listener) {
            listener.onViewClick(getObject(), widget);
        }
    }

}
