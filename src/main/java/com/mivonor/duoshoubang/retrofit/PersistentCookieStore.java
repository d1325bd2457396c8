/*
 * Loads every stored cookie into the in-memory host map once, in the constructor, and after that
 * reads only from memory. add and removeAll change memory and preferences together, with apply
 * writing the preferences in the background; get filters a host's cookies by expiry and by
 * Cookie.matches. Host entries and cookie entries share one preferences file, and the cookie_
 * prefix tells them apart on load.
 */
package com.mivonor.duoshoubang.retrofit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and in SharedPreferences. Each cookie is stored as a serialized
 * {@link OkHttpCookies}; a host's entry lists the keys of its cookies.
 */
public class PersistentCookieStore {
    private static final String PREFS_NAME = "CookiePrefsFile";
    private static final String COOKIE_PREFIX = "cookie_";

    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            // Only host entries are read here; cookie_ entries are fetched by key, and any
            // non-string value is skipped.
            if (host.startsWith(COOKIE_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, Cookie> hostCookies = new HashMap<>();
            for (String key : ((String) entry.getValue()).split(",")) {
                Cookie cookie = decode(prefs.getString(COOKIE_PREFIX + key, null));
                // A key whose entry is missing or can't be decoded is left out.
                if (cookie != null) {
                    hostCookies.put(key, cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    private static String keyOf(Cookie cookie) {
        // E.g. name sid and domain d give sid@d; cookies with the same name and domain but
        // different paths share a key, so the later one replaces the earlier.
        return cookie.name() + "@" + cookie.domain();
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        String host = url.host();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            cookies.put(host, hostCookies);
        }
        String key = keyOf(cookie);
        SharedPreferences.Editor editor = prefs.edit();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            // An expiry in the past is how a server deletes a cookie.
            hostCookies.remove(key);
            editor.remove(COOKIE_PREFIX + key);
        } else {
            hostCookies.put(key, cookie);
            editor.putString(COOKIE_PREFIX + key, encode(cookie));
        }
        // The host's key list is rewritten on each add, even after a removal, so it matches the
        // in-memory map; a host left with no cookies keeps an empty entry.
        editor.putString(host, join(hostCookies.keySet()));
        editor.apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            long now = System.currentTimeMillis();
            for (Cookie cookie : hostCookies.values()) {
                // Expired cookies are filtered at read time but stay stored until the server
                // replaces them.
                if (cookie.expiresAt() >= now && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    public synchronized void removeAll() {
        // Clearing the whole preferences file removes host and cookie entries alike.
        prefs.edit().clear().apply();
        cookies.clear();
    }

    private static String join(Iterable<String> keys) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(key);
        }
        return sb.toString();
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new OkHttpCookies(cookie));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            // Any failure, including a class mismatch, returns null so the cookie is just skipped.
            return ((OkHttpCookies) in.readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
