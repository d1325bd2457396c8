package com.mivonor.duoshoubang.constants;

import java.util.regex.Pattern;

public final class AppConstants {
    /** Mainland mobile number: 11 digits starting with 1. */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    /** Resident ID number: 15 digits, or 17 digits and a check digit or X. */
    public static final Pattern ID_CARD_PATTERN = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /** Name of the prefs file for per-user data such as search history. */
    public static final String USER_INFO = "user_info";

    private AppConstants() {
    }
}
