/*
 * Checks both directions of the module's sealed messages, using a fresh RSA key pair for each test
 * and handing the public key to the module through a system property. One test unseals a
 * module-built request by hand with the private key; the others seal replies by hand with the
 * private key for the module to open. A sealed text is base64 of five $-separated fields:
 * RSA-wrapped HMAC key, RSA-wrapped AES key, IV, AES-CTR ciphertext, and an HMAC over
 * "iv$ciphertext". The plaintext inside has four &-separated fields: version, base64 JSON, the
 * algorithm name, and an MD5 over the first three.
 */
package com.jalrevio.installmentpay;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalrevio.installmentpay.beans.LLApproveParam;
import com.jalrevio.installmentpay.http.signer.AesCtr;
import com.jalrevio.installmentpay.http.signer.EnvelopeCodec;
import com.jalrevio.installmentpay.http.signer.EnvelopeCrypto;
import com.jalrevio.installmentpay.http.signer.HmacUtil;
import com.jalrevio.installmentpay.http.signer.Md5Util;
import com.jalrevio.installmentpay.http.signer.Rsa;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.jalrevio.installmentpay.util.PrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

/**
 * The module's sealed request and reply envelope (RSA-wrapped keys, AES-CTR, HMAC, MD5 signature)
 * against a holder of the private key, under Robolectric's security provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EnvelopeTest {

    private static final String KEY_SETTING = "installment.rsa.public.key";
    private KeyPair keys;
    private String publicKey;
    private String savedKey;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Makes a new 1024-bit pair for each test; the public key's X.509 encoding, in base64,
        // becomes the property value.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        publicKey = b64(keys.getPublic().getEncoded());
        // Keeps the previous value so tearDown can put it back.
        savedKey = System.getProperty(KEY_SETTING);
        System.setProperty(KEY_SETTING, publicKey);
    }

    @After
    public void tearDown() {
        // System.setProperty rejects a null value, so a property that was absent is cleared
        // instead.
        if (savedKey == null) {
            System.clearProperty(KEY_SETTING);
        } else {
            System.setProperty(KEY_SETTING, savedKey);
        }
    }

    @Test
    public void aRequestSealedByTheModuleOpensWithThePrivateKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(context, "token", "t1");
        PrefsUtil.putString(context, "orderNo", "DS1");
        LLApproveParam param = new LLApproveParam();
        param.setVerifyCode("123456");
        JSONObject envelope = JsonUtil.buildEnvelope(context, param);
        assertEquals("1.0.0", envelope.getString("sdkKeyVersion"));

        // split takes a regex, and a bare $ would match the end of input, so it is escaped.
        String[] parts = new String(unb64(envelope.getString("encrypt")), UTF_8).split("\\$");
        assertEquals(5, parts.length);
        byte[] macKey = Rsa.decryptWithPrivateKey(unb64(parts[0]), keys.getPrivate());
        byte[] aesKey = Rsa.decryptWithPrivateKey(unb64(parts[1]), keys.getPrivate());
        // The HMAC covers the base64 IV and ciphertext joined by $, exactly as sent, and the test
        // checks it before decrypting.
        assertEquals(parts[4], b64(HmacUtil.hmac((parts[2] + "$" + parts[3]).getBytes(UTF_8), macKey)));
        String[] signed = new String(AesCtr.decrypt(unb64(parts[3]), aesKey, unb64(parts[2])), UTF_8).split("&");
        assertEquals("1.0.0", signed[0]);
        assertEquals("MD5", signed[2]);
        // The MD5 is taken over version, payload and algorithm name concatenated with no
        // separators.
        assertEquals(Md5Util.md5Hex(signed[0] + signed[1] + signed[2]), signed[3]);
        JSONObject payload = new JSONObject(new String(unb64(signed[1]), UTF_8));
        JSONObject data = payload.getJSONObject("data");
        assertEquals("123456", data.getString("verifyCode"));
        assertEquals("t1", data.getString("token"));
        assertEquals("DS1", data.getString("orderNo"));
        assertEquals("Android", payload.getJSONObject("deviceInfo").getString("clientType"));
    }

    @Test
    public void aReplySealedWithThePrivateKeyOpensInTheModule() throws Exception {
        String json = "{\"resCode\":\"0000\",\"resMsg\":\"成功\",\"data\":{\"status\":\"1\"}}";
        // This is the reply direction: the keys are wrapped with the private key, and the module
        // unwraps them with the public key and returns the inner JSON unchanged.
        assertEquals(json, EnvelopeCodec.openEnvelope(seal(signed(json, false), false, "1.0.0"), publicKey));
    }

    @Test
    public void aTamperedOrWronglyVersionedReplyIsRefused() throws Exception {
        String json = "{\"resCode\":\"0000\"}";
        // Three refusals are checked: an HMAC over text with one extra character, an MD5 that
        // doesn't match its fields, and a key version other than 1.0.0. The first two give the
        // message error; the third gives the version error.
        assertEquals(EnvelopeCrypto.ENCRYPT_MSG_ERROR, EnvelopeCodec.openEnvelope(seal(signed(json, false), true, "1.0.0"), publicKey));
        assertEquals(EnvelopeCrypto.ENCRYPT_MSG_ERROR, EnvelopeCodec.openEnvelope(seal(signed(json, true), false, "1.0.0"), publicKey));
        assertEquals(EnvelopeCrypto.KEY_VERSION_ERROR, EnvelopeCodec.openEnvelope(seal(signed(json, false), false, "2.0.0"), publicKey));
    }

    /** txnId&base64(json)&MD5&md5, with a wrong MD5 when tampered. */
    private static String signed(String json, boolean tamperMd5) {
        String payload = b64(json.getBytes(UTF_8));
        // Tampering hashes "SHA1" instead of the MD5 the field declares, so the stated and
        // computed digests differ while the format stays valid.
        return "T1&" + payload + "&MD5&" + Md5Util.md5Hex("T1" + payload + (tamperMd5 ? "SHA1" : "MD5"));
    }

    /** The text sealed the way a private-key holder seals a reply; with a wrong HMAC when tampered. */
    private String seal(String text, boolean tamperHmac, String version) throws Exception {
        // Key material is digit strings used as UTF-8 bytes: 16 bytes for the AES-128 key and for
        // the IV (one AES block), and 32 for the HMAC key.
        String macKey = EnvelopeCrypto.randomDigits(32), aesKey = EnvelopeCrypto.randomDigits(16), iv = EnvelopeCrypto.randomDigits(16);
        String cipherText = b64(AesCtr.encrypt(text.getBytes(UTF_8), aesKey.getBytes(UTF_8), iv.getBytes(UTF_8)));
        String ivText = b64(iv.getBytes(UTF_8));
        // The extra x changes only the MAC input, so every transmitted field stays intact but the
        // MAC check fails.
        String mac = b64(HmacUtil.hmac((ivText + "$" + cipherText + (tamperHmac ? "x" : "")).getBytes(UTF_8), macKey.getBytes(UTF_8)));
        String sealed = b64(Rsa.encryptWithPrivateKey(macKey.getBytes(UTF_8), keys.getPrivate())) + "$"
                + b64(Rsa.encryptWithPrivateKey(aesKey.getBytes(UTF_8), keys.getPrivate())) + "$" + ivText + "$" + cipherText + "$" + mac;
        return new JSONObject().put("sdkKeyVersion", version).put("encrypt", b64(sealed.getBytes(UTF_8))).toString();
    }

    /**
     * Uses the standard alphabet with padding, in every direction of the exchange.
     */
    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static byte[] unb64(String s) {
        return Base64.getDecoder().decode(s);
    }
}
