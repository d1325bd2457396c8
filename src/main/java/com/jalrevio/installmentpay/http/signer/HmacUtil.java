package com.jalrevio.installmentpay.http.signer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {
    /**
     * The envelope's MAC; the server side must use the same algorithm.
     */
    private static final String ALGORITHM = "HmacSHA256";

    public static byte[] hmac(byte[] data, byte[] key) throws Exception {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(new SecretKeySpec(key, ALGORITHM));
        return mac.doFinal(data);
    }
}
