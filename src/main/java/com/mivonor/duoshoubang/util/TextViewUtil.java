/*
 * Static helpers for text views. They focus an EditText with the cursor at the end, set
 * strike-through or underline paint flags, measure text width and view height, and show a capped
 * badge count. Most ignore a null view; the two measure methods do not.
 */
package com.mivonor.duoshoubang.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtil {

	private TextViewUtil() {
	}

	/**
	 * 设置EditText获取焦点，并且光标到末尾position
	 * 
	 * @param clearContent
	 *            是否清空内容
	 */
	public static void setTextAndFocus(EditText editText, boolean clearContent) {
		if (null != editText) {

			// 是否清空内容
			if (clearContent) {
				// Clearing comes before the selection step, so a cleared field skips it.
				editText.setText("");
			}

			// Both focusable flags are set first, because requestFocus does nothing on a view that
			// cannot take focus.
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			editText.requestFocusFromTouch();

			if (editText.getText().length() != 0) {
				// Selecting at the text length puts the cursor after the last character; for "abc"
				// that is 3.
				editText.setSelection(editText.getText().length());
			}

		}

	}

	/**
	 * 设置删除线
	 */
	public static void setStrikeThrough(TextView textView) {
		if (null != textView) {
			// 中划线
			TextPaint textPaint = textView.getPaint();
			// setFlags replaces every existing paint flag, including any earlier underline or
			// anti-alias, so anti-aliasing is set again on the next line.
			textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			textPaint.setAntiAlias(true); // 消除锯齿
		}
	}

	/**
	 * 设置下划线
	 */
	public static void setUnderline(TextView textView) {
		if (null != textView) {
			TextPaint textPaint = textView.getPaint();
			// This clears strike-through if it was set earlier, for the same reason.
			textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			textPaint.setAntiAlias(true); // 消除锯齿
		}
	}

	/**
	 * 计算TextView的文本的宽度
	 * 
	 * @param textView
	 *            测量的TextView
	 * @param text
	 *            需要测量的文本
	 * @return 当前文本占用的实际宽度
	 */
	public static int measureTextWidth(TextView textView, String text) {
		// The width comes from the paint's current text size, not the view's layout, and is
		// truncated: 42.7 becomes 42. A null textView throws.
		return (int) textView.getPaint().measureText(text);
	}

	/**
	 * 计算TextView 的高度
	 */
	public static int measureHeight(TextView textView) {
		// Width is at most the screen width and height is unconstrained. The result is the height
		// the text needs when wrapped at screen width, whatever the real parent allows.
		textView.measure(
				View.MeasureSpec.makeMeasureSpec(DeviceUtil.getScreenWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		return textView.getMeasuredHeight();
	}

	/**
	 * 设置标签显示
	 */
	public static void setBadgeCount(TextView textView, int number) {
		if (null != textView) {
			// Zero or negative hides the badge. Counts above 99, such as 150, show "99+".
			if (number <= 0) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setText(number > 99 ? "99+" : String.valueOf(number));
				textView.setVisibility(View.VISIBLE);
			}
		}

	}

}
