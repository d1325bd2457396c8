/*
 * Arranges children in rows: onMeasure and onLayout walk the children with the same wrapping rule,
 * starting a new row when the next child would pass the right padding, and stop at getMaxLines().
 * onMeasure reports through onLinesMeasured how many children it got through, which lets
 * subclasses learn that some were cut off; onLayout gives the cut-off children an empty frame. The
 * two passes must keep the same rule or the measured size and the placement drift apart.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps them into new lines, with a small gap between
 * tags and lines.
 */
public class FlowLayoutMore extends ViewGroup {

    /**
     * Gap in px, 8 dp, used both between tags in a row and between rows.
     */
    protected final int mSpacing;

    public FlowLayoutMore(Context context) {
        this(context, null);
    }

    public FlowLayoutMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Most lines shown; the children past them are not laid out.
     */
    protected int getMaxLines() {
        return Integer.MAX_VALUE;
    }

    /**
     * Called after measuring with the number of children that fit in getMaxLines().
     */
    protected void onLinesMeasured(int shownCount, int childCount) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit every child fits on the first row.
            maxWidth = Integer.MAX_VALUE;
        }
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        int widest = 0;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // GONE children count as shown, so they alone never make shownCount fall below
                // childCount.
                shown++;
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > left padding test puts a child wider than the row alone on a row instead of
            // wrapping before it. Example: width 300, no padding, spacing 16, widths 120, 120, 100
            // give x = 136, then 272, and 272 + 100 > 300 starts row two.
            if (x > getPaddingLeft() && x + w > right) {
                // next line
                if (lines == getMaxLines()) {
                    break;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // Right edge of the last placed child, without its trailing gap.
            widest = Math.max(widest, x - mSpacing);
            shown++;
        }
        int height = y + lineHeight + getPaddingBottom();
        // Only an exact width spec takes the whole width; otherwise the widest row plus padding is
        // used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? maxWidth : widest + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        onLinesMeasured(shown, getChildCount());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                if (lines == getMaxLines()) {
                    // the rest stays out of sight
                    for (int j = i; j < getChildCount(); j++) {
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    break;
                }
                lines++;
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
