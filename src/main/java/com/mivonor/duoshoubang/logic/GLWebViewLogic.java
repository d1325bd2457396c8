/*
 * Drives a GLWebView page: it sets the user agent, syncs login cookies, registers a JavaScript
 * bridge and loads the page. URLs that HtmlResourceLoader matches are prepared as local files. The
 * loader reports back through onLocalFileReady, onLoadError and onTitleReady, and a ready local
 * file replaces the remote URL for later loads. The hosting screen drives onResume, setWebPaused
 * and destroy from its own lifecycle.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.ShareContentPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.CookieHelper;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.SchemaUriUtils;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.view.GLWebView;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class GLWebViewLogic implements HtmlResourceLoader.HtmlResourceCallback {
    private static final String TAG = "GLWebViewLogic";

    //运行时上下文
    private final Context mContext;
    private final HtmlResourceLoader urlRouter;  //HTML资源加载器
    //分享
    private final ShareCallback shareCallback;
    private UrlChangeListener urlListener = null;  //url监听回调
    private String currentUrl = null;   //当前的Url地址
    /**
     * Once a local file is ready it is stored here and wins over any URL that loadUrl receives,
     * until onResume clears it.
     */
    private String overrideUrl = null;  //替换的url
    /**
     * Set after the first cookie sync, so onResume syncs again only when the user logged in after
     * this page was set up.
     */
    private boolean cookiesSynced = false;  //Cookie是否已经设置过
    private final GLWebView webView;    //webView

    public interface UrlChangeListener {
        void onUrlReady(String currentUrl);  //当前Url
        void onTitleChanged(String title);   //标题改变
    }

    public interface ShareCallback {
        void onShare(ShareContentPOJO content);
    }

    public GLWebViewLogic(Context ctx, GLWebView webView, String currentUrl, ShareCallback shareCallback) {
        mContext = ctx;
        this.webView = webView;
        this.currentUrl = currentUrl;
        this.shareCallback = shareCallback;
        this.overrideUrl = null;
        this.urlRouter = new HtmlResourceLoader(mContext);
        this.urlRouter.setCallback(this);

        LogUtil.debug(TAG, "" + this.currentUrl);

        initWebView();
        setListener();
    }

    public GLWebViewLogic(Context ctx, GLWebView webView, String currentUrl) {
        this(ctx, webView, currentUrl, null);
    }

    //设置监听回调
    public void setUrlListener(UrlChangeListener listener) {
        this.urlListener = listener;
    }

    private void initWebView() {
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends the fixed suffix to the existing user agent string and keeps the system value in
        // front.
        webView.getSettings().setUserAgentString(
                userAgentString + ";webclient.example/v1.0/zflvc2 webclient");

        // Cookies are synced before the first load, so that request already carries them.
        if (UserPreferences.isLoggedIn(mContext)) {
            syncCookies(currentUrl);
        }

        addJsBridge();

        loadUrl(currentUrl);
    }

    public void onResume() {
        if (UserPreferences.isLoggedIn(mContext) && !cookiesSynced) {
            syncCookies(currentUrl);
            // A local page prepared before the login carries no token, so it is prepared again.
            overrideUrl = null;
            loadUrl(currentUrl);
        }
    }

    private void syncCookies(String url) {
        List<Map<String, String>> cookieList = UserPreferences.getCookie(mContext);
        CookieHelper.syncCookies(mContext, url, cookieList);
        cookiesSynced = true;
    }

    /**
     * Records url as currentUrl and then picks one source. A stored override wins. Next, a URL the
     * loader matches is prepared asynchronously and arrives through onLocalFileReady. Otherwise
     * the URL loads directly. A null or empty url loads nothing but still replaces currentUrl.
     */
    public void loadUrl(String url) {
        currentUrl = url;
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(overrideUrl)) {
                webView.loadUrl(overrideUrl);
            } else if (urlRouter.matchesUrlRegex(url)) {
                urlRouter.loadHtmlForUrl(url);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    public void setWebPaused(boolean paused) {
        if (webView != null) {
            // WebView.onPause and onResume exist from API level 11; the GLWebView pause hooks run
            // on every version.
            if (Build.VERSION.SDK_INT >= 11) {
                if (paused) {
                    webView.onPause();
                } else {
                    this.webView.onResume();
                }
            }
            if (paused) {
                webView.onWebPause();
            } else {
                webView.onWebResume();
            }
        }
    }

    public void destroy() {
        if (webView != null) {
            try {
                // clearCache(true) also deletes the cache files on disk. Any exception during
                // teardown is printed and not rethrown.
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLocalFileReady(String localFile) {
        // An empty result falls back to loading currentUrl directly through onLoadError.
        if (TextUtils.isEmpty(localFile)) {
            onLoadError();
        } else {
            // Stored before loading, so later loadUrl calls also show this local file.
            this.overrideUrl = localFile;
            if (!(urlListener == null)) {
                urlListener.onUrlReady(localFile);
            }

            if (webView != null) {
                webView.loadUrl(localFile);
            }
        }
    }


    @Override
    public void onLoadError() {
        if (webView != null){
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    public void onTitleReady(String title) {
        if (urlListener != null) {
            urlListener.onTitleChanged(title);
        }
    }

    private void addJsBridge() {
        // Exposes the inner bridge object to page scripts under the given name. Its annotated
        // methods are called on a background thread, not the UI thread.
        webView.addJavascriptInterface(new ZhefengleInterface(), "zhefengle");
    }


    private void setListener() {
        // 点击跳转
        webView.setOverrideUrlCallback(new GLWebView.IWebViewOverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URI handler decides whether the click is taken over, and its boolean is
                // returned unchanged as the override result.
                return SchemaUriUtils.handleUri(mContext, view, true, url);
            }
        });
    }


    private final class ZhefengleInterface {
        public ZhefengleInterface() {
        }

        @JavascriptInterface
        public boolean isSelf() {
            return true;
        }

        /** Only the app's own pages, local or on its domain, get the phone number. */
        @JavascriptInterface
        public String getPhone() {
            String pageUrl = webView.getPageUrl();
            // A page counts as the app's own when it is a file: URL or when its base domain equals
            // that of ApiClient.API_URL. A null page URL never counts.
            boolean ownPage = pageUrl != null && (pageUrl.startsWith("file:")
                    || StringUtil.getBaseDomain(ApiClient.API_URL).equals(StringUtil.getBaseDomain(pageUrl)));
            if (ownPage && UserPreferences.isLoggedIn(mContext)) {
                return UserPreferences.getUserPhone(mContext);
            } else {
                return null;
            }
        }

        @JavascriptInterface
        public void share(final String shareContent) {
            if (!TextUtils.isEmpty(shareContent)) {
                // The JSON string is parsed into ShareContentPOJO and handed to shareCallback,
                // which may then run off the UI thread. Empty strings are ignored, and nothing is
                // sent when there is no callback.
                ShareContentPOJO pojo = JsonUtil.fromJson(shareContent, new TypeToken<ShareContentPOJO>() {
                });

                if (shareCallback != null){
                    shareCallback.onShare(pojo);
                }
            }
        }


    }

}
