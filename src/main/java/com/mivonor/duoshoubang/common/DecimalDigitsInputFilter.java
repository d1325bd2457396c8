/*
 * Restricts what can be typed into a numeric text field. It accepts only digits and a decimal
 * point, allows at most one point, and refuses a point as the first character or a digit after a
 * lone leading zero. It allows at most two digits after the point and a value no greater than the
 * limit passed to the constructor. A rejected edit returns either an empty replacement or the span
 * it would overwrite, so the field keeps its current text.
 */
package com.mivonor.duoshoubang.common;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private static final String ZERO = "0";
    private int maxValue = Integer.MAX_VALUE;
    private static final String DECIMAL_POINT = ".";
    private static final int DECIMAL_DIGITS = 2;

    public DecimalDigitsInputFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String arrivalInput = source.toString();
        String currentInput = dest.toString();
        // An empty source is a deletion, and returning an empty replacement lets it go through.
        if (TextUtils.isEmpty(arrivalInput)) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        if (currentInput.contains(DECIMAL_POINT)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (DECIMAL_POINT.equals(source.toString())) {
                    return "";
                }
                int index = currentInput.indexOf(DECIMAL_POINT);
                // Counts from the point to the cursor. For "12.3", a digit typed at the end gives
                // 4 - 2 = 2 and is accepted, but at the end of "12.34" it gives 3 and is blocked.
                int  length = dend - index;
                if (length > DECIMAL_DIGITS) {
                    return dest.subSequence(dstart, dend);
                }
            }
        }else {
            if (!matcher.matches()) {
                return "";
            } else {
                if (DECIMAL_POINT.equals(source.toString()) && TextUtils.isEmpty(currentInput)) {
                    return "";
                }
                if (!DECIMAL_POINT.equals(source.toString()) && ZERO.equals(currentInput)) {
                    return "";
                }
            }
        }

        double currentInputValue;
        try {
            // Appends the new text at the end whatever the cursor position. With a limit of 100,
            // "99" plus "9" gives 999 and is refused.
            currentInputValue = Double.parseDouble(currentInput + arrivalInput);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (currentInputValue > maxValue) {
            return dest.subSequence(dstart, dend);
        }

        return arrivalInput;
    }
}
