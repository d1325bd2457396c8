/*
 * Holds the title bar settings for one page of the sheet: whether the bar, buttons and side texts
 * are visible, plus colours, text sizes and the texts themselves. Setters return this so that
 * calls chain, and the dialog fragment reads the values back through the getters each time the
 * page is selected. A size of -1 means "keep the view's current size". For colours, -1 given to
 * setTextColors or setLineColor keeps the existing value instead of being stored.
 */
package com.norlavo.bottomsheetlib.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class BottomSheetConfig {

    private boolean titleVisible = true;
    private int titleTextColor = Color.parseColor("#000000");
    private int titleBarColor = Color.parseColor("#ffffff");
    /**
     * -1 leaves the view's text size untouched, and the same holds for the left and right sizes.
     */
    private int titleTextSize = -1;
    private int leftTextColor = Color.parseColor("#808080");
    private int rightTextColor = Color.parseColor("#808080");
    private int leftTextSize = -1;
    private int rightTextSize = -1;
    private int lineColor = Color.parseColor("#DDDDDD");
    private CharSequence title = "BottomSheetTitle";
    /**
     * Default side labels. They stay hidden unless setLeftTextVisible or setRightTextVisible turns
     * them on.
     */
    private CharSequence leftText = "返回";
    private CharSequence rightText = "关闭";
    private boolean leftBtnVisible = true;
    private boolean rightBtnVisible = true;

    private boolean leftTextVisible = false;
    private boolean rightTextVisible = false;

    /**
     * When non-null, the title bar shows this instead of title.
     */
    private SpannableStringBuilder titleSpannable;

    public BottomSheetConfig setButtonsVisible(boolean left, boolean right) {
        leftBtnVisible = left;
        rightBtnVisible = right;
        return this;
    }

    /**
     * Stores all three values as given, without -1 filtering, so passing -1 resets a size to
     * unset.
     */
    public BottomSheetConfig setTextSizes(int titleSize, int leftSize, int rightSize) {
        titleTextSize = titleSize;
        leftTextSize = leftSize;
        rightTextSize = rightSize;
        return this;
    }

    /**
     * A -1 argument keeps that colour unchanged. Since opaque white is 0xFFFFFFFF, which is -1 as
     * an int, white cannot be chosen here or in setLineColor.
     */
    public BottomSheetConfig setTextColors(int titleColor, int leftColor, int rightColor) {

        if (titleColor != -1)
            titleTextColor = titleColor;

        if (leftColor != -1)
            leftTextColor = leftColor;

        if (rightColor != -1)
            rightTextColor = rightColor;

        return this;
    }

    public BottomSheetConfig setLineColor(int lineCol) {
        if (lineCol != -1)
            lineColor = lineCol;
        return this;
    }

    /**
     * Unlike the other colour setters, this stores any value, including -1.
     */
    public BottomSheetConfig setTitleBarColor(int titleBarCol) {
        titleBarColor = titleBarCol;
        return this;
    }

    public BottomSheetConfig setTitleVisible(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public BottomSheetConfig setTitle(CharSequence mTitle) {
        title = mTitle;
        return this;
    }

    public BottomSheetConfig setLeftText(CharSequence mLeftText) {
        leftText = mLeftText;
        return this;
    }

    public BottomSheetConfig setRightText(CharSequence mRightText) {
        rightText = mRightText;
        return this;
    }

    /**
     * Produces content1, a newline, then content2, each coloured through Color.parseColor and
     * sized in pixels by AbsoluteSizeSpan. The spans cover only the content, not the newline.
     * Example: ("Pay","$5","#000000","#808080",40,30) gives "Pay\n$5" with "Pay" black at 40 px
     * and "$5" grey at 30 px. parseColor throws IllegalArgumentException on an unparseable colour
     * string.
     */
    public static SpannableStringBuilder buildTwoLineText(String content1,String content2,String color1,String color2,int textSize1,int textSize2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(content1 + "\n");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color1)), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize1), 0, content1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.append(spannableString);

        SpannableString spannableString2 = new SpannableString(content2);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor(color2)), 0, content2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString2.setSpan(new AbsoluteSizeSpan(textSize2), 0, content2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.append(spannableString2);
        return spannableStringBuilder;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public int getLeftTextSize() {
        return leftTextSize;
    }

    public int getRightTextSize() {
        return rightTextSize;
    }

    public int getLineColor() {
        return lineColor;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public boolean isLeftBtnVisible() {
        return leftBtnVisible;
    }

    public boolean isRightBtnVisible() {
        return rightBtnVisible;
    }

    public SpannableStringBuilder getTitleSpannable() {
        return titleSpannable;
    }

    public boolean isLeftTextVisible() {
        return leftTextVisible;
    }

    public BottomSheetConfig setLeftTextVisible(boolean leftTextVisible) {
        this.leftTextVisible = leftTextVisible;
        return this;
    }

    public boolean isRightTextVisible() {
        return rightTextVisible;
    }

    public BottomSheetConfig setRightTextVisible(boolean rightTextVisible) {
        this.rightTextVisible = rightTextVisible;
        return this;
    }


}
