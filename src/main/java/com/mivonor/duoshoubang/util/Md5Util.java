/*
 * Hashes text encoded as UTF-8 with MD5 and writes the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.mivonor.duoshoubang.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as lower-case hex.
 */
public class Md5Util {

    private Md5Util() {
    }

    public static String md5String(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns null into "null", so a null input hashes that word instead of
            // throwing.
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The 0xff mask makes a negative byte such as -1 print as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
