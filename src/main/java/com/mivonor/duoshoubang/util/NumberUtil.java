/*
 * Rounds doubles half-up through BigDecimal and delegates display formatting to NumberFormatUtil.
 * It also parses text with a zero fallback and computes page counts and the extremes of an array.
 */
package com.mivonor.duoshoubang.util;

import java.math.BigDecimal;

/**
 * Number parsing, rounding and formatting. Parsing returns 0 for null or unparsable text.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    public static double roundToTwoDecimals(double value) {
        return round(value, 2);
    }

    public static double roundToOneDecimal(double value) {
        return round(value, 1);
    }

    public static double roundBigToTwoDecimals(BigDecimal value) {
        return value == null ? 0 : value.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static float roundToFloat(double value) {
        return (float) round(value, 2);
    }

    private static double round(double value, int scale) {
        // Going through Double.toString keeps the shortest decimal form, so 2.675 rounds to 2.68;
        // new BigDecimal(2.675) would see 2.67499… and give 2.67. NaN and infinite values make the
        // BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Up to two decimals, trailing zeros dropped: 3.10 gives "3.1". */
    public static String doubleToString(double value) {
        return NumberFormatUtil.formatDecimal(value);
    }

    /** Always two decimals: 3.1 gives "3.10". */
    public static String formatMoney(double value) {
        return NumberFormatUtil.formatTwoDecimals(value);
    }

    /** The server gives sizes in half dp. */
    public static int halfDpToPx(int halfDp) {
        // Halves before converting: 30 half-dp is 15 dp, which at density 2 gives 30 px.
        return DeviceUtil.dp2px(halfDp / 2f);
    }

    public static long stringToLong(String value) {
        try {
            // A null value throws NullPointerException at trim, and the broad catch turns it into
            // 0, as it does for blank, non-numeric and out-of-range text.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDoubleOrZero(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String value) {
        return parseDoubleOrZero(value);
    }

    /** Pages of pageSize needed for total items, rounded up. */
    public static long pageCount(int pageSize, int total) {
        if (pageSize <= 0) {
            return 0;
        }
        // Ceiling division done in long, so a total near Integer.MAX_VALUE does not overflow. For
        // example, pageSize 10 and total 25 give (25 + 9) / 10 = 3, and total 0 gives 0.
        return (total + (long) pageSize - 1) / pageSize;
    }

    public static int maxOf(int[] values) {
        // Seeded from the first element, so an empty array throws ArrayIndexOutOfBoundsException;
        // the loop then compares element 0 with itself, which changes nothing.
        int max = values[0];
        for (int v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }

    public static int minOf(int[] values) {
        // Same seeding as maxOf: needs at least one element.
        int min = values[0];
        for (int v : values) {
            if (v < min) {
                min = v;
            }
        }
        return min;
    }
}
