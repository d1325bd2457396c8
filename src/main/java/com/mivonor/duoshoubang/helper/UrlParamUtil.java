/*
 * Splits a URL string at its first question mark into the path before it and a key-sorted map of
 * the query parameters after it; values are kept as written, without decoding.
 */
package com.mivonor.duoshoubang.helper;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

public class UrlParamUtil {

    /**
     * 获取连接的地址
     */
    public static String getUrlPath(String url) {
        // A URL without "?" is returned unchanged.
        int index = url.indexOf("?");
        if (index != -1) {
            url= url.substring(0, index);
        }
        return url;
    }

    /**
     * 获取地址问号后面的参数
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> nameValuePairs = new TreeMap<>();
        String param = "";
        int index = url.indexOf("?");
        if(index != -1){
            param = url.substring(index + 1, url.length());
        }

        Map<String, String> nameValuePairs1 = null;
        if (!TextUtils.isEmpty(param)) {
            nameValuePairs1 = UrlParamUtil.parseParams(param);
        }
        if (nameValuePairs1 != null) {
            nameValuePairs.putAll(nameValuePairs1);
        }
        return nameValuePairs;
    }

    /**
     * 获取参数
     */
    public static Map<String, String> parseParams(String param) {
        String[] params = param.split("\\&");
        Map<String, String> paramsMap2 = new TreeMap<>();
        for (String params1 : params) {
            // A pair without "=" or with an empty value maps to "", text after a second "=" is
            // dropped, and a repeated key keeps its last value: "a=1=2&b&a=3" gives {a=3, b=}.
            String[] split = params1.split("\\=");
            if (split.length > 1) {
                paramsMap2.put(split[0], split[1]);
            } else {
                paramsMap2.put(split[0], "");
            }
        }
        return paramsMap2;
    }

}
