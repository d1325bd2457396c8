/*
 * Routes links coming from web pages and from incoming Intents. handleUri picks a target by the
 * link's shape: tel: opens the dialer, the activity marker opens ActiveDetailNewActivity, the
 * detail marker opens goods detail, scheme URLs go through openUri to UriJumpHandler, and anything
 * else opens as a web page. The Intent entry points accept only shopapp, http or https with data;
 * hasSchemeUri only checks this while handleIntent also dispatches. viewPageDataModel is shared
 * static state passed along with both detail jumps.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.logic.UrlRouter;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;

public class SchemaUriUtils {

    private static final String TAG = "GLSchemaUriUtils";
    private static final String SCHEME_APP = "shopapp";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String SCHEME_TEL = "tel:";
    public static final String SCHEME_UNSAFE = "unsafe:";
    /**
     * Created on the first activity link and reused for every later activity or goods detail jump;
     * a detail jump before any activity link passes null.
     */
    private static GLViewPageDataModel viewPageDataModel;
    /**
     * Set by the launch screen when a link arrived before the main screen; PageJumpHelper runs it.
     */
    public static boolean hasPendingSchemeUri = false;

    private SchemaUriUtils() {
    }

    private static boolean isSupportedScheme(String scheme) {
        // Exact, case-sensitive comparison; callers check for null before calling.
        return (scheme.equals(SCHEME_APP) || scheme.equals(SCHEME_HTTP) || scheme.equals(SCHEME_HTTPS));
    }

    public static boolean handleUri(final Context context, final WebView webView, boolean newViewIfNotFound, String s) {
        // False only for a missing webView or an empty link; every other path, including a caught
        // exception, returns true.
        if (webView == null || TextUtils.isEmpty(s)) {
            return false;
        }
        try {
            // Every "unsafe:" occurrence is removed before the prefix checks, so "unsafe:tel:123"
            // still dials 123.
            s = s.replaceAll(SCHEME_UNSAFE, "");
            if (s.startsWith(SCHEME_TEL)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(s));
                context.startActivity(intent);
            } else if (extractActivityId(s) != null) {
                if (viewPageDataModel == null) {
                    viewPageDataModel = new GLViewPageDataModel();
                }
                Intent mIntent = new Intent(context, ActiveDetailNewActivity.class);
                // Long.parseLong throws on a non-numeric id; the catch below then loads the link
                // into the webView.
                mIntent.putExtra("param-value", Long.parseLong(extractActivityId(s)));
                mIntent.putExtra("param-value-viewpage", viewPageDataModel);
                context.startActivity(mIntent);
            } else if (extractDetailId(s) != null) {
                // An empty id, where the marker is directly followed by '&', opens nothing but
                // still returns true.
                if (extractDetailId(s).length() > 0) {
                    ActivityNavigator.openGoodsDetail(context, Long.parseLong(extractDetailId(s)), viewPageDataModel);
                }
            } else if (UrlRouter.isSchemeUrl(s)) {
                openUri(context, s);
            } else {
                // When newViewIfNotFound is true the link loads into the given webView; otherwise
                // a separate web view page is opened.
                if (newViewIfNotFound) {
                    webView.loadUrl(s);
                } else {
                    ActivityNavigator.openWebView(context, s, "", false, null);
                }
            }
        } catch (Exception e) {
            // 如果拼接的url错误导致崩溃时用webView加载该url
            e.printStackTrace();
            // The link loaded here already has "unsafe:" removed.
            webView.loadUrl(s);
        }


        return true;
    }


    /**
     * Returns the text after the first "#/detail&" up to the next '&': "h#/detail&123&from=x" and
     * "h#/detail&123" both give "123"; the marker has no regex metacharacters, so split matches it
     * literally.
     */
    public static String extractDetailId(String s) {
        if (s != null && s.length() > 0 && s.contains("#/detail&")) {
            String token1[] = s.split("#/detail&");
            String token2 = token1[1];
            if (token2 != null) {
                if (token2.contains("&")) {
                    return token2.split("&")[0];
                } else {
                    return token1[1];
                }
            }
        }
        return null;
    }

    /**
     * Same extraction with the activity marker: "x#/activity/activityitems&55&a=1" gives "55".
     */
    public static String extractActivityId(String s) {
        if (s != null && s.length() > 0 && s.contains("#/activity/activityitems&")) {
            String token1[] = s.split("#/activity/activityitems&");
            String token2 = token1[1];
            if (token2 != null) {
                if (token2.contains("&")) {
                    return token2.split("&")[0];
                } else {
                    return token1[1];
                }
            }
        }
        return null;
    }

    /**
     * Only checks whether the intent can be routed, without dispatching it. True requires a
     * shopapp, http or https scheme plus data.
     */
    public static boolean hasSchemeUri(Intent intent) {
        boolean urlHasBeenHandled = false;
        if (intent != null) {
            String scheme = intent.getScheme();
            String currentAction = intent.getAction();
            String currentData = intent.getDataString();
            String currentType = intent.getType();

            if (currentAction != null) {
                // These debug logs have no effect on the result.
                LogUtil.debug(TAG, "action: " + currentAction);

            }
            if (currentData != null) {
                LogUtil.debug(TAG, "DataString: " + currentData);
            }
            if (currentType != null) {
                LogUtil.debug(TAG, "Type: " + currentType);
            }
            if (scheme != null) {
                LogUtil.debug(TAG, scheme);

                Uri uri = intent.getData();
                if (isSupportedScheme(scheme)) {
                    if (uri != null) {
                        urlHasBeenHandled = true;
                    }
                }


            }
        }
        return urlHasBeenHandled;
    }

    public static boolean handleIntent(final Context activity, Intent intent) {
        boolean urlHasBeenHandled = false;
        if (intent != null) {
            String scheme = intent.getScheme();
            String currentAction = intent.getAction();
            String currentData = intent.getDataString();
            String currentType = intent.getType();

            if (currentAction != null) {
                LogUtil.debug(TAG, "action: " + currentAction);

            }
            if (currentData != null) {
                LogUtil.debug(TAG, "DataString: " + currentData);
            }
            if (currentType != null) {
                LogUtil.debug(TAG, "Type: " + currentType);
            }
            if (scheme != null) {
                LogUtil.debug(TAG, scheme);

                Uri uri = intent.getData();
                if (isSupportedScheme(scheme)) {
                    if (uri != null) {
                        // The result is whatever UriJumpHandler reports; an unsupported scheme or
                        // missing data gives false without calling it.
                        urlHasBeenHandled = UriJumpHandler
                                .handleUri(activity, uri, currentData);
                    }
                }
            }
        }
        return urlHasBeenHandled;
    }

    public static boolean openUri(Context context, String url) {
        // The URL is trimmed first. Scheme URLs return UriJumpHandler's result; any other URL is
        // opened with openWebUrl and returns false, the same as an empty URL.
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            if (UrlRouter.isSchemeUrl(url)) {
                return UriJumpHandler.handleUri(context, Uri.parse(url), url);
            } else {
                ActivityNavigator.openWebUrl(context, url);
            }
        }

        return false;
    }

    public static boolean handleDataIntent(Context context, Intent intent) {
        boolean result = false;
        if (intent != null) {
            String DataString = intent.getDataString();
            Uri uri = intent.getData();
            // Any intent with data is passed to UrlRouter.openUrl whatever its scheme, and true is
            // returned whenever data is present.
            if (uri != null) {
                LogUtil.debug(TAG, " path：" + uri.getPath() + " dataURI：" + uri + "DataString: " + DataString);
                UrlRouter.openUrl(context, DataString);
                result = true;
            }
        }
        return result;
    }

    public static boolean openUriInBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            if (UrlRouter.isSchemeUrl(url)) {
                return UriJumpHandler.handleUri(context, Uri.parse(url), url);
            } else {
                // Differs from openUri only here: URLs that are not scheme URLs open through the
                // six-argument openWebView.
                ActivityNavigator.openWebView(context, url, "", false, false, null);
            }
        }

        return false;
    }
}
