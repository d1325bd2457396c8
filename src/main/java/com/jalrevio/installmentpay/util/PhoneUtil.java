package com.jalrevio.installmentpay.util;

public class PhoneUtil {

    /**
     * "13812345678" gives "138****5678". A number shorter than 7 digits is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
