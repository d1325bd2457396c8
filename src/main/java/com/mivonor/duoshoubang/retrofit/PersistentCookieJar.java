/*
 * Connects OkHttp's CookieJar to a PersistentCookieStore. Cookies from each response are added to
 * the store one at a time, and each request gets the store's cookies for its URL.
 */
package com.mivonor.duoshoubang.retrofit;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {

  /**
   * Static, so every jar instance shares the store built by the first constructor call, and
   * contexts passed later are ignored.
   */
  private static PersistentCookieStore cookieStore;

  public PersistentCookieJar(Context context) {
      if (cookieStore == null) {
          cookieStore = new PersistentCookieStore(context);
      }
  }
  @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    if (cookies != null && cookies.size() > 0) {
      for (Cookie item : cookies) {
          cookieStore.add(url, item);
      }
    }
  }

  @Override public List<Cookie> loadForRequest(HttpUrl url) {
    List<Cookie> cookies = cookieStore.get(url);
    return cookies;
  }

}
