/*
 * Tracks presses on ColorClickableSpan regions of a TextView, so the span under the finger is
 * marked pressed and its text selected while held. ACTION_DOWN records the span hit, and
 * ACTION_MOVE drops it once the finger leaves that span. Any other action releases it and lets
 * LinkMovementMethod deliver the click. Touches outside any span fall through to the base class.
 */
package com.mivonor.duoshoubang.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 用于ClickableSpan点击回调的事件监听
 */
public class TouchSpanMovement extends LinkMovementMethod {
    /**
     * Hit tests use this TextView, not the widget passed to onTouchEvent.
     */
    private final TextView mTextView;
    private ColorClickableSpan pressedSpan;

    public TouchSpanMovement(TextView tvLable) {
        mTextView = tvLable;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        // 获得event的触发动作
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findTouchedSpan(mTextView, buffer, event);
            if (pressedSpan == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan.setPressed(true);
            try {
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            } catch (AbstractMethodError | Exception e) {
                e.printStackTrace();
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ColorClickableSpan touchedSpan = findTouchedSpan(mTextView, buffer, event);
            // Leaving the span ends the press and the selection; later events go to the base class
            // until the next ACTION_DOWN. Staying on the same span also defers to the base class.
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                try {
                    Selection.removeSelection(buffer);
                } catch (AbstractMethodError | Exception e) {
                    e.printStackTrace();
                }
            } else {
                return super.onTouchEvent(widget, buffer, event);
            }

        } else {
            if (pressedSpan == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan.setPressed(false);
            // The base class performs the span's click on ACTION_UP; this runs before pressedSpan
            // is cleared.
            super.onTouchEvent(mTextView, buffer, event);
            pressedSpan = null;
            try {
                Selection.removeSelection(buffer);
            } catch (AbstractMethodError | Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private ColorClickableSpan findTouchedSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();// 点击View的相对位置
        int y = (int) event.getY();// x、y是点击点的像素坐标
        // Example: a touch at x=120 with 20 px left padding and no scroll gives x=100 in layout
        // coordinates. getOffsetForHorizontal maps that to a character offset on the line found
        // from y.
        x -= widget.getTotalPaddingLeft();// widget.getTotalPaddingLeft()控件的左padding
        y -= widget.getTotalPaddingTop();// 控件的上padding
        x += widget.getScrollX(); // widget.getScrollX()是控件内水平滑动了多少
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);// off可以算出点击的是第几行的
        // 在字符串的那个位置

        ColorClickableSpan my[] = buffer.getSpans(off, off, ColorClickableSpan.class);
        // getSpans(off, off) returns the spans covering that offset. When several overlap the
        // first one returned is used, and none gives null.
        ColorClickableSpan link = null;
        if (my.length > 0)
            link = my[0];
        return link;
    }
}
