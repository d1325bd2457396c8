/*
 * Keeps cookie state for HTTP requests and the WebView. A static list holds okhttp cookies for
 * whoever sets it. syncCookies writes server-supplied cookies, together with device and app
 * cookies, into the WebView CookieManager. clearCookies wipes both the persisted okhttp store and
 * the WebView cookies. buildTokenQuery turns the same device and app values into a query string
 * for a logged-in user.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.retrofit.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 处理COOKIE信息
 */
public class CookieHelper {
    private final static String TAG = "GLCookieUtil";
    /**
     * Shared across the process. setCookies stores the caller's list reference as it is.
     * getCookies substitutes a new empty list when none is set, so anything added to that empty
     * list is lost.
     */
    private static List<Cookie> cookies = null;

    private CookieHelper() {
    }

    public static List<Cookie> getCookies() {
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }

    public static void setCookies(List<Cookie> cookies) {
        CookieHelper.cookies = cookies;
    }

    /**
     * 生成cookie并同步到WebView中
     *
     * @param context
     *            上下文
     * @param domain
     *            写入cookie的地址
     * @param cookieList
     *            cookie集合
     */
    @SuppressWarnings({ "deprecation" })
    public static void syncCookies(Context context, String domain, List<Map<String, String>> cookieList) {
        // When CollectionUtils reports the list empty, the method returns before the WebView store
        // is touched, so existing session cookies stay.
        if (CollectionUtils.isCollectionEmpty(cookieList)) {
            return;
        }

        // createInstance has to run before the CookieSyncManager.getInstance() call at the end,
        // which needs an existing instance.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped before the new set is written.
        cookieManager.removeSessionCookie();

        String os_version = DeviceUtil.getOsVersion();
        String model = DeviceUtil.getDeviceModel();
        // Fixed app values; appV 2 and s 9 match what buildTokenQuery appends.
        String appVersionName = "1.0";
        String appVerionCode = "2";
        String source = "9";

        for (Map<String, String> cookieMap : cookieList) {
            String cookieName = cookieMap.get("name");
            String cookieValue = cookieMap.get("value");
            // Each entry's own domain and path become the attributes of all seven cookies written
            // for it, and a missing key concatenates as "null". Example: name sid, value v1,
            // domain d, path / gives "sid=v1; domain=d; path=/".
            String cookiePath = "; domain=" + cookieMap.get("domain") + "; path=" + cookieMap.get("path");

            String newCookie = cookieName + "=" + cookieValue + cookiePath;

            String maxAgeValue = cookieMap.get("maxAge");
            // maxAge is written as a separate cookie named maxAge, not as an attribute of the
            // named cookie.
            String maxAgeCookie = "maxAge=" + maxAgeValue + cookiePath;

            String osvValue = os_version;
            String osv = "osv=" + osvValue + cookiePath;

            String modelValue = model;
            String modelCookie = "model=" + modelValue + cookiePath;

            String appVName = "appVName=" + appVersionName + cookiePath;

            String appVerionCodeValue = appVerionCode;
            String appV = "appV=" + appVerionCodeValue + cookiePath;

            String sourceValue = source;
            String s = "s=" + sourceValue + cookiePath;

            // The method's domain argument is the URL the cookies are set for; the domain
            // attribute inside each string comes from the map entry.
            cookieManager.setCookie(domain, newCookie);
            cookieManager.setCookie(domain, maxAgeCookie);
            cookieManager.setCookie(domain, osv);
            cookieManager.setCookie(domain, modelCookie);
            cookieManager.setCookie(domain, appVName);
            cookieManager.setCookie(domain, appV);
            cookieManager.setCookie(domain, s);
        }

        // Flushes the written cookies through the sync manager.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除cookie
     * @param context 上下文
     */
    public static void clearCookies(Context context) {
        // 清除网络请求中持久化的
        PersistentCookieStore store = new PersistentCookieStore(context);
        // A new PersistentCookieStore clears the persisted okhttp cookies; the static cookies list
        // is left as it is.
        store.removeAll();

        // 清除WebView中的
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        cm.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 拼接登录用户的token及公共参数
     * @param context 上下文
     * @return 以"?"开头的查询串，未登录时返回null
     */
    public static String buildTokenQuery(Context context) {
        StringBuilder tokenQuery = null;

        boolean isLoggedIn = UserPreferences.isLoggedIn(context);
        // A logged-out user gets null through the final return; a logged-in one returns from
        // inside the else branch.
        if (!isLoggedIn) {
            tokenQuery = null;
        } else {
            String token = UserPreferences.getToken(context);
            String os_version = DeviceUtil.getOsVersion();
            String model = DeviceUtil.getDeviceModel();


            tokenQuery = new StringBuilder();
            tokenQuery.append("?");
            // token, osv and model pass through Uri.encode, so a token "a b" appears as "a%20b";
            // appV and s are fixed. Result shape: "?token=…&appV=2&s=9&osv=…&model=…".
            tokenQuery.append("token").append("=").append(Uri.encode(token));

            tokenQuery.append("&").append("appV").append("=").append(2);

            tokenQuery.append("&").append("s").append("=").append(9);

            tokenQuery.append("&").append("osv").append("=").append(Uri.encode(os_version));

            tokenQuery.append("&").append("model").append("=").append(Uri.encode(model));



            return tokenQuery.toString();
        }
        return tokenQuery != null ? tokenQuery.toString() : null;
    }

}
