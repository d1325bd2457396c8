package com.jalrevio.installmentpay.http.signer;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Parses RSA keys from encoded bytes and runs one-block RSA with PKCS#1 v1.5 padding, in either
 * direction and with either key. Private keys are read as PKCS#8 and public keys as X.509, both
 * through KeyFactory "RSA". Each cipher method builds a fresh Cipher and calls doFinal once, so
 * the input must fit in one block. With this padding that is the modulus size in bytes minus 11,
 * for example 117 bytes for a 1024-bit key. Longer input throws.
 */
public class Rsa {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String TRANSFORMATION_ALT = "RSA/ECB/PKCS1Padding";

    /**
     * Expects DER bytes rather than PEM text. Malformed bytes throw InvalidKeySpecException.
     */
    public static PrivateKey parsePrivateKey(byte[] pkcs8bytes) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        KeySpec keySpec = new PKCS8EncodedKeySpec(pkcs8bytes);
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * Expects DER bytes of a SubjectPublicKeyInfo, such as the Base64-decoded key strings
     * EnvelopeCrypto passes in.
     */
    public static PublicKey parsePublicKey(byte[] x509bytes) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        KeySpec keySpec = new X509EncodedKeySpec(x509bytes);
        return keyFactory.generatePublic(keySpec);
    }

    public static byte[] decryptWithPrivateKey(byte[] cipherBytes, PrivateKey privateKey) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALT);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(cipherBytes);
    }

    /**
     * Recovers what encryptWithPrivateKey produced with the matching private key. Bytes encrypted
     * under the public key cannot be opened this way.
     */
    public static byte[] decryptWithPublicKey(byte[] cipherBytes, PublicKey publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALT);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(cipherBytes);
    }

    public static byte[] encryptWithPrivateKey(byte[] plainBytes, PrivateKey privateKey) throws
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALT);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(plainBytes);
    }

    /**
     * The padding is random, so encrypting the same bytes twice gives different output, and only
     * the matching private key can reverse it.
     */
    public static byte[] encryptWithPublicKey(byte[] plainBytes, PublicKey publicKey) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION_ALT);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(plainBytes);
    }
}
