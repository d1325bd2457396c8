/*
 * Converts between app objects and the JSON exchanged with the server. buildEnvelope collects
 * device info, copies the token and order numbers saved in PrefsUtil into the parameters,
 * serializes the request with Gson and Base64-encodes it. It then hands the result to
 * EnvelopeCodec and turns the envelope into a JSONObject through toJsonObject. parseResponse reads
 * resCode, resMsg and data from a reply into an LLBaseEntity.
 */
package com.jalrevio.installmentpay.util;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLDeviceInfo;
import com.jalrevio.installmentpay.beans.LLRequestParam;
import com.jalrevio.installmentpay.http.signer.EnvelopeCodec;
import com.jalrevio.installmentpay.http.signer.SDKSecurityEnvelop;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {


    public static LLBaseEntity parseResponse(String response) {
        LogUtil.debug("********************", response);
        LLBaseEntity bean = new LLBaseEntity();
        try {
            // getString and getJSONObject throw when a key is missing. The exception is caught, so
            // the bean keeps only the fields set before the failure; for example, every field
            // stays null when resCode is absent.
            JSONObject json = new JSONObject(response);
            bean.setResCode(json.getString("resCode").toString());
            bean.setResMsg(json.getString("resMsg").toString());
            // On "0000", data receives the payload as JSON text. On "4012", the data object's text
            // replaces resMsg. Other codes keep resMsg as sent.
            if (bean.getResCode().equals("0000")) {//返回码成功
                bean.setData(json.getJSONObject("data").toString());
            } else if ("4012".equals(bean.getResCode())) {
                bean.setResMsg(json.getJSONObject("data").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static JSONObject toJsonObject(Serializable serializable) {
        Gson gson = new Gson();
        String json = gson.toJson(serializable);
        JSONObject jsonObject = null;
        try {
            // Re-parses the Gson output into org.json; returns null if that parse fails.
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * 创建请求参数
     */
    public static JSONObject buildEnvelope(Context context, LLBaseParam param) {

        DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.getInstance();
        LLDeviceInfo dev_info = deviceInfoProvider.collectDeviceInfo(context);
        //设置token
        String token = PrefsUtil.getString(context, "token", "");
        String orderNo = PrefsUtil.getString(context,"orderNo","");
        String oidTraderNo = PrefsUtil.getString(context, "oidTraderNo","");
        param.setToken(token);
        param.setOrderNo(orderNo);
        param.setOidTraderNo(oidTraderNo);

        LLRequestParam requestParam = new LLRequestParam();
        requestParam.setDeviceInfo(dev_info);
        requestParam.setData(param);

        SDKSecurityEnvelop sdkEnvelop = new SDKSecurityEnvelop();
        sdkEnvelop.setSdkKeyVersion("1.0.0");

        LogUtil.info("DeviceInfo++++++++++++",dev_info.toString());
        try {
            // The public key comes from the system property installment.rsa.public.key, or the
            // built-in default when that property is unset. The request JSON is encoded as UTF-8,
            // then as Base64 without line breaks, before EnvelopeCodec builds the envelope with
            // version "1.0.0" and "MD5". If encoding throws, encrypt stays unset.
            sdkEnvelop.setEncrypt(EnvelopeCodec.buildEnvelope("1.0.0", Base64.encodeToString(new Gson().toJson(requestParam).getBytes("UTF-8"), Base64.NO_WRAP), System.getProperty("installment.rsa.public.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoO65dkJ4aOmdrVYYmU5XQfMQyM4l9rAZAcV/bYSta5+t8seEHmn54PSyRnNI3Qkl/L2Ic6VkPP/C6TjIIS83CWQjylABqqBIuLn9+PK3MhsBoN2q4B+DqMm7hRo38x5mmp++Rl03VAaGMhXYy58xZF3Owk0+H59aCNgzGp1ipwwIDAQAB"),"MD5"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return toJsonObject(sdkEnvelop);
    }

}
