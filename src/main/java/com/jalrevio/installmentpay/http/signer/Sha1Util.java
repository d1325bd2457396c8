/*
 * Computes SHA-1 digests of strings as 40-character lowercase hex. encrypt lets the caller choose
 * the charset and falls back to UTF-8 when it is null or empty; sha1Hex always uses UTF-8. Both
 * return the input unchanged when it is null or empty, or when hashing throws. A caller cannot
 * tell that case from a hash by the type alone.
 */
package com.jalrevio.installmentpay.http.signer;

import android.text.TextUtils;

import java.security.MessageDigest;

public class Sha1Util {

    public static String encrypt(String inputStr, String charset) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(inputStr)) {
            MessageDigest sha = null;
            String charsetName = "UTF-8";
            if (!TextUtils.isEmpty(charset)) {
                charsetName = charset;
            }
            try {
                sha = MessageDigest.getInstance("SHA1");
                sha.reset();
                sha.update(inputStr.getBytes(charsetName));
                byte[] bytes = sha.digest();
                for (int i = 0; i < bytes.length; ++i) {
                    // & 0xFF maps the signed byte to 0 to 255. A single-digit result gets a
                    // leading zero: for example, 0x0a becomes "a" and then "0a", keeping exactly
                    // two characters per byte.
                    String hexStr = Integer.toHexString(bytes[i] & 0xFF);
                    if (hexStr.length() == 1) {
                        builder.append("0").append(hexStr);
                    } else {
                        builder.append(hexStr);
                    }
                }
                // The input is replaced only after every byte has been appended. An exception
                // earlier leaves the original string to be returned.
                inputStr = builder.toString();
            } catch (Exception ex) {
            }
        }
        return inputStr;
    }

    public static String sha1Hex(String str) {
        StringBuilder hexValue = new StringBuilder();
        // Null and empty input skip hashing and are returned as they are, matching encrypt's
        // behavior.
        if (str != null && 0 != str.length()) {
            MessageDigest sha = null;
            try {
                sha = MessageDigest.getInstance("SHA1");
                sha.reset();
                sha.update(str.getBytes("UTF-8"));
                byte[] bytes = sha.digest();
                for (int i = 0; i < bytes.length; ++i) {
                    String hexStr = Integer.toHexString(bytes[i] & 0xFF);
                    if (hexStr.length() == 1) {
                        hexValue.append("0").append(hexStr);
                    } else {
                        hexValue.append(hexStr);
                    }
                }
                str = hexValue.toString();
            } catch (Exception ex) {
            }
        }
        return str;
    }
}
