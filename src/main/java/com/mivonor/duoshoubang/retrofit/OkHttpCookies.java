/*
 * Wraps an OkHttp Cookie so it can pass through Java serialization. writeObject writes the
 * cookie's fields one by one, and readObject rebuilds a new Cookie from them, which getCookies
 * then prefers over the original.
 */
package com.mivonor.duoshoubang.retrofit;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OkHttpCookies implements Serializable {

  /**
   * Being transient, this field is null in an instance produced by deserialization, so getCookies
   * must fall back to restoredCookie.
   */
  private final transient Cookie cookie;
  private transient Cookie restoredCookie;

  public OkHttpCookies(Cookie cookie) {
    this.cookie = cookie;
  }

  public Cookie getCookies() {
    Cookie bestCookies = cookie;
    if (restoredCookie != null) {
      bestCookies = restoredCookie;
    }
    return bestCookies;
  }

  /**
   * The field order here must match readObject exactly, because values are read back by position
   * and not by name.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(cookie.name());
    out.writeObject(cookie.value());
    out.writeLong(cookie.expiresAt());
    out.writeObject(cookie.domain());
    out.writeObject(cookie.path());
    out.writeBoolean(cookie.secure());
    out.writeBoolean(cookie.httpOnly());
    out.writeBoolean(cookie.hostOnly());
    out.writeBoolean(cookie.persistent());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    String name = (String) in.readObject();
    String value = (String) in.readObject();
    long expiresAt = in.readLong();
    String domain = (String) in.readObject();
    String path = (String) in.readObject();
    boolean secure = in.readBoolean();
    boolean httpOnly = in.readBoolean();
    boolean hostOnly = in.readBoolean();
    // the last written flag tells whether the cookie was persistent
    boolean persistent = in.readBoolean();

    Cookie.Builder builder = new Cookie.Builder().name(name).value(value);
    // expiresAt is applied only when the cookie was persistent, so a non-persistent cookie is
    // rebuilt as a session cookie whatever value was stored.
    builder = persistent ? builder.expiresAt(expiresAt) : builder;
    // hostOnlyDomain keeps the cookie limited to that exact host, while domain also matches
    // subdomains.
    builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
    builder = builder.path(path);
    builder = secure ? builder.secure() : builder;
    builder = httpOnly ? builder.httpOnly() : builder;
    restoredCookie = builder.build();
  }
}
