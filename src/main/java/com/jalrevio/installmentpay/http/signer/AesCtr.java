/*
 * Wraps javax.crypto AES in CTR mode with no padding, so the output is always as long as the
 * input. encrypt and decrypt each build a fresh Cipher from the raw key and IV bytes and run it in
 * one doFinal. The key must be 16, 24 or 32 bytes and the IV 16 bytes, otherwise init throws. In
 * CTR mode, decrypting is the same keystream XOR as encrypting, so the same key and IV must be
 * given to both.
 */
package com.jalrevio.installmentpay.http.signer;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCtr {
    private static final String TRANSFORMATION = "AES/CTR/NoPadding";

    public static byte[] encrypt(byte[] input, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, createIvSpec(iv));
        return cipher.doFinal(input);
    }

    public static byte[] decrypt(byte[] input, byte[] secretKey, byte[] iv) throws
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(secretKey, "AES");
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, createIvSpec(iv));
        return cipher.doFinal(input);
    }

    /**
     * IvParameterSpec copies the array, so the caller may reuse or clear iv afterwards.
     */
    private static IvParameterSpec createIvSpec(byte[] iv) {
        return new IvParameterSpec(iv);
    }
}
