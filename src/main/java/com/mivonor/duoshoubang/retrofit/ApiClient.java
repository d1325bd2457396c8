package com.mivonor.duoshoubang.retrofit;

import android.content.Context;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.Md5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app, with the persistent cookie jar, and the common request
 * parameters.
 */
public class ApiClient {
    /** The API host. */
    public static final String API_URL = "https://api.shop.example/";
    /** The address requests go to; the system property api.base.url points it elsewhere. */
    public static final String BASE_URL = System.getProperty("api.base.url", API_URL);

    private static ApiClient instance;
    private final ApiService apiService;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(MyApplication.getInstance()))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static ApiClient getClient() {
        return getInstance();
    }

    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getService() {
        return apiService;
    }

    public ApiService getApi() {
        return apiService;
    }

    /**
     * A copy of params (may be null) with the common fields: the token when logged in, app
     * version, source, OS version and model. A null value is not sent (e.g. lastShareId before
     * the first page).
     */
    public static Map<String, Object> buildParams(Context context, Map<String, Object> params) {
        Map<String, Object> result = new HashMap<>();
        if (params != null) {
            result.putAll(params);
            result.values().removeAll(java.util.Collections.singleton(null));
        }
        if (UserPreferences.isLoggedIn(context)) {
            result.put("token", UserPreferences.getToken(context));
        }
        result.put("appV", 2);
        result.put("s", 9);
        result.put("osv", DeviceUtil.getOsVersion());
        result.put("model", DeviceUtil.getDeviceModel());
        return result;
    }

    /**
     * buildParams plus "sign": the MD5 of every entry as key=value, sorted by key and joined by &.
     */
    public static Map<String, Object> buildSignedParams(Context context, Map<String, Object> params) {
        Map<String, Object> result = buildParams(context, params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(result).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        result.put("sign", Md5Util.md5String(sb.toString()));
        return result;
    }
}
