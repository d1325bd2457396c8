/*
 * Custom drawing for a row of tab views: onViewPagerPageChanged stores the pager's position and
 * offset and redraws, and onDraw paints a selection line under the tab at that position, a bottom
 * border and vertical dividers. The colorizer in use is the custom one when set, else the built-in
 * SimpleTabColorizer, and the setters for indicator or divider colours drop the custom one.
 * Thicknesses come from the custom thickness provider in dp, scaled by density, or from the
 * defaults.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs inside SlidingTabLayout. It draws a border along the bottom, a line under the
 * selected tab that follows the pager while it scrolls, and dividers between the tabs.
 * Colours come from a TabColorizer, thicknesses (dp) from a TabDividerThickenssizer.
 */
class SlidingTabStrip extends LinearLayout {

    /**
     * Zero thickness: unless a thickness provider is set, the bottom border has no height and
     * shows nothing.
     */
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    private static final int DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_BOTTOM_BORDER_COLOR = 0x1A000000;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFFFF3A3A;
    /**
     * Divider height as a share of the strip's height when the colorizer doesn't ask for full
     * height.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final float mDensity;
    private final Paint mPaint = new Paint();
    private int mSelectedPosition;
    private float mSelectionOffset;
    private SlidingTabLayout.TabColorizer mCustomTabColorizer;
    private SlidingTabLayout.TabDividerThickenssizer mCustomTabDivider;
    private final SimpleTabColorizer mDefaultTabColorizer = new SimpleTabColorizer();

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default; without this the lines would never be drawn.
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mDefaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
        // Dividers are invisible by default.
        mDefaultTabColorizer.setDividerColors(Color.TRANSPARENT);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void setCustomTabDivider(SlidingTabLayout.TabDividerThickenssizer divider) {
        mCustomTabDivider = divider;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // a custom colorizer no longer applies
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    private SlidingTabLayout.TabColorizer colorizer() {
        return mCustomTabColorizer != null ? mCustomTabColorizer : mDefaultTabColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = colorizer();
        int indicatorThickness = (int) ((mCustomTabDivider != null
                ? mCustomTabDivider.getSelectedIndicatorThickness() : DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS) * mDensity);
        int borderThickness = (int) ((mCustomTabDivider != null
                ? mCustomTabDivider.getBottomBorderThickness() : DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS) * mDensity);

        // A position past the last tab draws no selection line.
        if (childCount > 0 && mSelectedPosition < childCount) {
            View selectedTab = getChildAt(mSelectedPosition);
            float left = selectedTab.getLeft();
            float right = selectedTab.getRight();
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                // between two tabs while the pager scrolls
                View nextTab = getChildAt(mSelectedPosition + 1);
                // Linear blend by the scroll offset: from tab 0 at 0 to 100 towards tab 1 at 100
                // to 220 with offset 0.25 gives 25 to 130.
                left = mSelectionOffset * nextTab.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * nextTab.getRight() + (1f - mSelectionOffset) * right;
            }
            int underlineWidth = tabColorizer.getUnderlineWidth(mSelectedPosition);
            // Only narrows the line; a width of 0 or one wider than the tab keeps the tab's width.
            // Example: tab 25 to 130 with width 40 gives 57.5 to 97.5.
            if (underlineWidth > 0 && underlineWidth < right - left) {
                // a line of the given width, centred under the tab
                float center = (left + right) / 2;
                left = center - underlineWidth / 2f;
                right = center + underlineWidth / 2f;
            }
            int underlineColor = tabColorizer.getUnderlineColor(mSelectedPosition);
            // A colour value of 0 means no underline colour, so the indicator colour is used.
            mPaint.setColor(underlineColor != 0 ? underlineColor : tabColorizer.getIndicatorColor(mSelectedPosition));
            canvas.drawRect(left, height - indicatorThickness, right, height, mPaint);
        }

        // bottom border
        mPaint.setColor(DEFAULT_BOTTOM_BORDER_COLOR);
        canvas.drawRect(0, height - borderThickness, getWidth(), height, mPaint);

        // dividers between the tabs
        float dividerHeight = tabColorizer.isFillVerticalLineFull() ? height : height * DIVIDER_HEIGHT;
        float dividerTop = (height - dividerHeight) / 2;
        // One px per density unit, never under 1 px.
        mPaint.setStrokeWidth(Math.max(1, (int) mDensity));
        // childCount - 1 dividers, each on the right edge of a tab, none after the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            mPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), dividerTop, child.getRight(), dividerTop + dividerHeight, mPaint);
        }
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] mIndicatorColors;
        private int[] mDividerColors;

        @Override
        public int getIndicatorColor(int position) {
            // Colours repeat along the tabs: with two colours, position 3 gets the second.
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        public int getUnderlineColor(int position) {
            // 0 makes onDraw fall back to the indicator colour.
            return 0;
        }

        @Override
        public int getUnderlineWidth(int position) {
            // 0 keeps the line as wide as the tab.
            return 0;
        }

        @Override
        public int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        @Override
        public boolean isFillVerticalLineFull() {
            return false;
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            mDividerColors = colors;
        }
    }
}
