/*
 * Builds and opens signed transaction envelopes. buildEnvelope joins txnId, JSON, sign type and a
 * hex digest with "&", encrypts the result through EnvelopeCrypto and Base64-encodes it.
 * openEnvelope reads a JSON wrapper with Gson, checks its key version and decrypts its encrypt
 * field. When the digest matches, it returns the second field Base64-decoded. Failures come back
 * as EnvelopeCrypto error strings rather than exceptions.
 */
package com.jalrevio.installmentpay.http.signer;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

public class EnvelopeCodec {
    /**
     * Hashes txnId, jsonStr and signType concatenated with no separator. Any sign type other than
     * "MD5" or "SHA1" yields null, which buildEnvelope then writes as the text "null".
     */
    private static String digest(String txnId, String jsonStr, String signType) {
        String rst = null;
        if ("MD5".equals(signType)) {
            String digest = txnId + jsonStr + signType;
            rst = Md5Util.md5Hex(digest);
        } else if ("SHA1".equals(signType)) {
            String digest = txnId + jsonStr + signType;
            rst = Sha1Util.sha1Hex(digest);
        }
        return rst;
    }

    private static boolean verifySign(String txnEnvelop) {
        boolean rst = false;
        // The fields must not contain "&". Fewer than four parts makes the indexing throw
        // ArrayIndexOutOfBoundsException, which openEnvelope catches.
        String[] elements = txnEnvelop.split("\\&");
        String txnId = elements[0];
        String jsonStr = elements[1];
        String signType = elements[2];
        String sign = elements[3];
        if ("MD5".equals(signType)) {
            String digest = txnId + jsonStr + signType;
            String md5 = Md5Util.md5Hex(digest);
            rst = md5.equals(sign) ? true : false;
        } else if ("SHA1".equals(signType)) {
            String digest = txnId + jsonStr + signType;
            String sha1 = Sha1Util.sha1Hex(digest);
            rst = sha1.equals(sign) ? true : false;
        }
        return rst;
    }

    public static String buildEnvelope(String txnId, String jsonStr, String pubKey, String signType) {
        String reqEnvelop;
        try {
            String txnEnvelop = txnId + "&" + jsonStr + "&" + signType + "&" + digest(txnId, jsonStr, signType);
            reqEnvelop = EnvelopeCrypto.encryptEnvelope(pubKey, txnEnvelop);
            // Flag 2 is Base64.NO_WRAP, which keeps the result on one line with no trailing
            // newline.
            reqEnvelop = Base64.encodeToString(reqEnvelop.getBytes("UTF-8"), 2);
        } catch (Exception ex) {
            ex.printStackTrace();
            reqEnvelop = null;
        }
        return reqEnvelop;
    }

    public static String openEnvelope(String envelope, String rsaPubKey) {
        try {
            if (TextUtils.isEmpty(envelope)) {
                return EnvelopeCrypto.ENCRYPT_MSG_ERROR;
            }
            SDKSecurityEnvelop envelop = new Gson().fromJson(envelope, SDKSecurityEnvelop.class);
            if (!"1.0.0".equals(envelop.getSdkKeyVersion())) {
                return EnvelopeCrypto.KEY_VERSION_ERROR;
            }
            // If decryption fails it returns a bare error code with no "&". verifySign then throws
            // on elements[1], and the catch returns ENCRYPT_MSG_ERROR.
            String txnEnvelop = EnvelopeCrypto.decryptEnvelope(rsaPubKey, envelop.getEncrypt());
            if (verifySign(txnEnvelop)) {
                String[] elements = txnEnvelop.split("\\&");
                String payload = elements[1];
                // The second field is decoded as Base64, and new String uses the platform default
                // charset.
                return new String(Base64.decode(payload.getBytes("UTF-8"), 2));
            } else {
                return EnvelopeCrypto.ENCRYPT_MSG_ERROR;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return EnvelopeCrypto.ENCRYPT_MSG_ERROR;
        }
    }
}
