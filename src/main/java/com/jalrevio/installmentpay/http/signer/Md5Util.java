package com.jalrevio.installmentpay.http.signer;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Lowercase hex of the MD5 of str's UTF-8 bytes; str itself when it is empty or MD5 fails.
     */
    public static String md5Hex(String str) {
        StringBuilder hexValue = new StringBuilder();
        if (str != null && 0 != str.length()) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(str.getBytes("UTF-8"));
                for (int i = 0; i < bytes.length; ++i) {
                    String hexStr = Integer.toHexString(bytes[i] & 0xFF);
                    if (hexStr.length() == 1) {
                        hexValue.append("0");
                    }
                    hexValue.append(hexStr);
                }
                str = hexValue.toString();
            } catch (Exception ex) {
            }
        }
        return str;
    }
}
