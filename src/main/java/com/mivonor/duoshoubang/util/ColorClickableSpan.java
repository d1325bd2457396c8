/*
 * Clickable text span that carries an arbitrary object and switches its text and background colors
 * on a pressed flag. Subclasses supply onClick. The flag takes effect only when the span is next
 * drawn, since updateDrawState reads it then.
 */
package com.mivonor.duoshoubang.util;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorClickableSpan extends ClickableSpan {

    private final Object object;
    private final int pressedBgColor;
    private final int normalColor;
    private final int pressedColor;
    private final int normalBgColor;

    private boolean pressed = false;

    ColorClickableSpan(Object object, int normalColor, int pressedColor, int pressedBgColor,
                       int normalBgColor) {
        this.object = object;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.pressedBgColor = pressedBgColor;
        this.normalBgColor = normalBgColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 字体颜色
        int fontColor = pressed ? pressedColor : normalColor;
        // Both linkColor and the paint color are set, so the chosen color applies whether the text
        // is drawn with either.
        ds.linkColor = fontColor;
        ds.setColor(fontColor);

        // 字体下面的背景颜色
        ds.bgColor = pressed ? pressedBgColor : normalBgColor;
        // Underline is turned off after super.updateDrawState, which turns it on for clickable
        // spans.
        ds.setUnderlineText(false);
    }

    public Object getObject() {
        return object;
    }

    public int getSpanTypeId() {
        return -888;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        // Writes the object, then pressedBgColor, normalColor, pressedColor and normalBgColor. Any
        // reader must read them in this order. Parcel.writeValue throws for object types it cannot
        // write.
        p.writeValue(object);
        p.writeValue(pressedBgColor);
        p.writeValue(normalColor);
        p.writeValue(pressedColor);
        p.writeValue(normalBgColor);
    }

}
