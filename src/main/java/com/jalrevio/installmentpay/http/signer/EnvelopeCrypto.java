package com.jalrevio.installmentpay.http.signer;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Seals text in a hybrid envelope. encryptEnvelope makes a 32-digit MAC key, a 16-digit AES key
 * and a 16-digit IV, and RSA-encrypts both keys under the given public key. It encrypts the text
 * with AES-CTR and adds an HMAC over the Base64 IV and ciphertext. The five Base64 parts are
 * joined with "$". decryptEnvelope reverses these steps and decrypts only after the HMAC matches.
 * Errors never propagate: decryption returns a fixed code, and encryption logs and returns null.
 */
public class EnvelopeCrypto {
    private static final String CHARSET = "UTF-8";
    public static final String SDK_VERSION = "1.0.0";
    public static final String KEY_VERSION_ERROR = "LLSDK_KEY_VERSION_ERROR";
    public static final String ENCRYPT_MSG_ERROR = "ENCRYPT_MSG_ERROR";

    /**
     * The input is Base64 of the five-part "$" text that encryptEnvelope produces, the way
     * buildEnvelope wraps it. The key is Base64 of X.509 DER bytes.
     */
    public static String decryptEnvelope(String alphRsaPublicKey, String envelope) {
        // error code returned for invalid input, a failed check or any exception
        String result = "9002";
        try {
            if (TextUtils.isEmpty(alphRsaPublicKey)) {
                return "9002";
            } else if (TextUtils.isEmpty(envelope)) {
                return "9002";
            } else {
                String clearEnvelope = new String(Base64.decode(envelope, 2), CHARSET);
                String[] elements = clearEnvelope.split("\\$");
                if (5 != elements.length) {
                    return "9002";
                }
                final PublicKey rsaPublicKey = Rsa.parsePublicKey(Base64.decode(alphRsaPublicKey, 2));
                final byte[] macKeyBytes = Rsa.decryptWithPublicKey(Base64.decode(elements[0], 2), rsaPublicKey);
                String macKey = new String(macKeyBytes, CHARSET);
                final byte[] aesKeyBytes = Rsa.decryptWithPublicKey(Base64.decode(elements[1], 2), rsaPublicKey);
                String aesKey = new String(aesKeyBytes, CHARSET);
                // The HMAC is recomputed over the Base64 text of the IV and ciphertext joined by
                // "$", the same string encryptEnvelope signs. For that reason it runs before those
                // parts are decoded.
                String digest1 = elements[2] + "$" + elements[3];
                byte[] digest2 = HmacUtil.hmac(digest1.getBytes(CHARSET), macKeyBytes);
                String base64Result1 = Base64.encodeToString(digest2, 2);
                if (!elements[4].equals(base64Result1)) {
                    return "9002";
                }
                // AES runs only after the HMAC check, so altered ciphertext returns the error code
                // without being decrypted.
                final byte[] ivBytes = Base64.decode(elements[2], 2);
                final byte[] aesEncryptedBytes = Base64.decode(elements[3], 2);
                final byte[] clearBytes = AesCtr.decrypt(aesEncryptedBytes, aesKeyBytes, ivBytes);
                return new String(clearBytes, CHARSET);
            }
        } catch (Exception ex) {
        }
        return result;
    }

    public static String encryptEnvelope(String alphRsaPublicKey, String clearText) {
        String result = null;
        try {
            final PublicKey rsaPublicKey = Rsa.parsePublicKey(Base64.decode(alphRsaPublicKey, 2));
            // The keys and IV are ASCII digit strings. In UTF-8 the AES key is therefore 16 bytes
            // (AES-128) and the IV is 16 bytes, as CTR requires.
            String macKey = randomDigits(32);
            String aesKey = randomDigits(16);
            String iv = randomDigits(16);
            final byte[] encryptedMacKey = Rsa.encryptWithPublicKey(macKey.getBytes(CHARSET), rsaPublicKey);
            String base64EncryptedMacKey = Base64.encodeToString(encryptedMacKey, 2);
            final byte[] encryptedAesKey = Rsa.encryptWithPublicKey(aesKey.getBytes(CHARSET), rsaPublicKey);
            String base64EncryptedAesKey = Base64.encodeToString(encryptedAesKey, 2);
            String base64Iv = Base64.encodeToString(iv.getBytes(CHARSET), 2);
            final byte[] encryptedText = AesCtr.encrypt(clearText.getBytes(CHARSET), aesKey.getBytes(CHARSET), iv.getBytes(CHARSET));
            String base64EncryptedText = Base64.encodeToString(encryptedText, 2);
            String digest1 = base64Iv + "$" + base64EncryptedText;
            byte[] digest2 = HmacUtil.hmac(digest1.getBytes(CHARSET), macKey.getBytes(CHARSET));
            String base64Result1 = Base64.encodeToString(digest2, 2);
            // The part order must match the indices 0 to 4 that decryptEnvelope reads.
            result = base64EncryptedMacKey + "$" + base64EncryptedAesKey + "$" + base64Iv + "$" + base64EncryptedText + "$" + base64Result1;
        } catch (Exception ex) {
            Log.e("EnvelopeCrypto", "encryptEnvelope failed", ex);
        }
        return result;
    }

    /**
     * Each character comes from SecureRandom.nextInt(10), so it is always 0 to 9. For example,
     * count 3 might give "407". A count of 0 returns an empty string. A new SecureRandom is
     * created on every call.
     */
    public static String randomDigits(int count) {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < count; ++i) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }
}
