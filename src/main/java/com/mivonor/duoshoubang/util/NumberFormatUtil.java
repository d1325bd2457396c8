/*
 * Turns numbers into display strings with DecimalFormat patterns: at most two decimals, exactly
 * two decimals, or at least two integer digits.
 */
package com.mivonor.duoshoubang.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberFormatUtil {
	/**
	 * Drops trailing zeros, e.g. 2.50 gives "2.5" and 3.0 gives "3".
	 */
	public static String formatDecimal(double number) {
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		return decimalFormat.format(number);
	}

	public static String formatTwoDecimals(double number) {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(number);
	}

	/**
	 * Starts from the default-locale format, so applyPattern keeps that locale's symbols; 5 gives
	 * "05".
	 */
	public static String formatTwoDigits(long number) {
		DecimalFormat decimalFormat = (DecimalFormat) NumberFormat
				.getInstance();
		decimalFormat.applyPattern("00");
		return decimalFormat.format(number);
	}
}
