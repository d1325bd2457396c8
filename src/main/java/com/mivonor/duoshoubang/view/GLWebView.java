/*
 * Wraps the platform WebView with fixed settings, a page client and a chrome client, and forwards
 * page events to optional listeners set by the host. Construction runs initSettings and then
 * setCallback, so settings and clients are in place before any load. When a page starts, the
 * shared mIsLoaded flag is reset, the URL is recorded and a progress dialog is shown. Whichever of
 * commit-visible or finish comes first then runs pageLoadFinish, which reports navigation state
 * and the finished URL. Link clicks, downloads and scroll changes go to their own optional
 * callbacks, with built-in handling when none is set, and HTML strings load through setBodyData or
 * setHtmlData against an asset base URL.
 */
package com.mivonor.duoshoubang.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivonor.duoshoubang.fragment.GoodsDetailBottomTab1Fragment;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.SchemaUriUtils;
import com.mivonor.duoshoubang.util.StringUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * WebView Core Encapsulation Class
 */
public class GLWebView extends WebView implements DownloadListener {

    private static final String TAG = GLWebView.class.getSimpleName();

    /**
     * 是否已加载完成
     */
    private boolean mIsLoaded = false;

    /**
     * The page now loading or shown, set when it starts; read by the page's script bridge.
     */
    private volatile String mPageUrl = null;

    /**
     * View Callback Function Interface Implementation
     */
    private IWebViewCallbackListener mListener = null;

    /**
     * Intercept URL callback
     */
    private IWebViewOverrideUrlCallback mOverrideUrlCallback = null;

    /**
     * Download called back
     */
    private IWebViewDownloadListener mWebViewDownloadListener = null;

    /**
     * OnScrollChanged
     */
    private IWebViewOnScrollListener mOnScrollListener = null;

    public GLWebView(Context cx, AttributeSet attrs) {
        super(cx, attrs);
        // In the layout editor preview init is skipped, so no settings, clients or system services
        // are touched there.
        if (!isInEditMode()) {
            init();
        }
    }

    public GLWebView(Context cx, AttributeSet attrs, int defStyle) {
        super(cx, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public void setWebViewCallbackListener(IWebViewCallbackListener listener) {
        mListener = listener;
    }

    public void setOverrideUrlCallback(IWebViewOverrideUrlCallback overrideUrlCallback) {
        mOverrideUrlCallback = overrideUrlCallback;
    }

    public void setDownloadListener(IWebViewDownloadListener listener) {
        mWebViewDownloadListener = listener;
    }

    public void setOnScrollListener(IWebViewOnScrollListener listener) {
        mOnScrollListener = listener;
    }


    /**
     * Delegates with null attributes, so init still runs through the two-argument constructor.
     */
    public GLWebView(Context cx) {
        this(cx, null);
    }

    /**
     * Initializes settings and callbacks
     */
    private void init() {
        initSettings();
        setCallback();
    }

    /**
     * Runs the end-of-load work. When GoodsDetailBottomTab1Fragment.moreDetail is non-null it only
     * dismisses the progress dialog and the listener is not told. Otherwise the listener gets back
     * and forward availability first and then the finished URL.
     */
    public void pageLoadFinish(WebView view, String url) {
        if (GoodsDetailBottomTab1Fragment.moreDetail != null) {
            ProgressDialogHelper.dismissProgress(view.getContext());
        } else {
            if (mListener != null) {
                mListener.onCanGoBack(canGoBack());
                mListener.onCanGoForward(canGoForward());
                mListener.setFinishLoad(view, url);
            }
        }
        // Use software rendering on vivo X7
        if ("vivo X7".equalsIgnoreCase(DeviceUtil.getDeviceModel())) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Monitoring Content fallback
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back walks the page history while there is any; with no history the key falls through to
        // the default WebView handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
            goBack();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * WebView Common Properties
     *
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        // This mode is only a starting value: the network check at the end of this method replaces
        // it on both branches.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setBlockNetworkImage(false);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setDomStorageEnabled(true); // H5 Localstorage
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setGeolocationEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setLoadsImagesAutomatically(true);
        ws.setTextZoom(100);
        /* Sensors constraints */
        SensorsDataAPI sensorsData = SensorsDataAPI.sharedInstance();
        // The analytics SDK's shared instance is checked for null, and the WebView is handed to it
        // only when it exists.
        if (sensorsData != null) {
            sensorsData.showUpWebView(this, false);
        }

        // Allow plugins such as Flash
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            ws.setPluginState(WebSettings.PluginState.ON);
        }
        // Settings API above Andriod4.1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From 4.1 on, script in a file: page may not read other file: URLs or other origins,
            // while the plain file access enabled above stays on.
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }

        // Remote debugging is switched on only when the app's manifest flags mark it debuggable,
        // and off otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            /**
             * 手动设置远程调试可用
             * chrome://inspect
             */
            WebView.setWebContentsDebuggingEnabled(
                    (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // The cache policy is picked once, at construction. With an active, available network,
        // pages load under normal HTTP cache rules; with none, only cached content is used. Later
        // connectivity changes do not update it.
        ConnectivityManager conn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        // Network Condition Switch Cache Policy
        if (network != null && network.isAvailable()) {
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            ws.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
    }

    /**
     * Setting Callback
     */
    public void setCallback() {
        // The download listener set after the two clients is this view itself. That call resolves
        // to the platform setDownloadListener because this class implements DownloadListener, not
        // IWebViewDownloadListener, so downloads arrive at onDownloadStart.
        setWebViewClient(new WebviewWebClient());
        setWebChromeClient(new WebviewWebChromeClient());
        // 点击下载超链接的回调
        setDownloadListener(this);
    }

    /**
     * Set up without caching
     */
    public void setNoCache() {
        // Replaces whichever cache mode initSettings chose, for loads made after this call.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Loading Content
     *
     * @param data 获取服务器端取得的html字符串
     */
    public void setBodyData(String data) {
        // Null or empty HTML is ignored and the current page stays, rather than a blank document
        // being loaded.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String content = StringUtil.buildHtml(data);
        setHtmlData(content);
    }

    /**
     * 带着css一并载入
     *
     * @param css   css
     * @param data  html数据
     */
    public void setBodyData(String css, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Only data is checked for emptiness; css goes to StringUtil.buildHtmlWithCss as given.
        String content = StringUtil.buildHtmlWithCss(css, data);

        setHtmlData(content);
    }

    /**
     * Setting Htm Data
     *
     * @param content htmlスリング
     */
    public void setHtmlData(String content) {
        // Relative links and resources in the HTML resolve against the app's assets folder.
        setHtmlData("file:///android_asset/", content);
    }

    /**
     * Setting Htm Data
     *
     * @param content   htmlスリング
     */
    public void setHtmlData(String baseUrl, String content) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (!baseUrl.endsWith(File.separator)) {
                baseUrl = baseUrl + File.separator;
            }
            loadDataWithBaseURL(baseUrl, content, "text/html; charset=utf-8", "utf-8", null);
        } else {
            loadData(content, "text/html; charset=utf-8", "utf-8");
        }
    }

    /**
     * Passing true installs a listener that consumes every long press, which keeps the WebView's
     * own long-press handling from running. Passing false changes nothing, so an earlier listener
     * stays.
     */
    public void setDisableLongClick(boolean disableLongClick) {
        if (disableLongClick) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
    }

    /**
     * Calls the public onResume through reflection on the runtime class. Any lookup or invocation
     * failure is printed and swallowed, so callers get no signal.
     */
    public void onWebResume() {
        Class<?> classWebView = getClass();
        try {
            Method method = classWebView.getMethod("onResume");
            method.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective call for onPause, with failures likewise printed and swallowed.
     */
    public void onWebPause() {
        Class<?> classWebView = getClass();
        try {
            Method method = classWebView.getMethod("onPause");
            method.invoke(this, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the content sits at its very top; any vertical offset, even 1 px, gives
     * false.
     */
    public boolean isAtTop() {
        return getScrollY() == 0;
    }

    /**
     * WebViewClient
     **/
    public class WebviewWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is reported as handled by returning true. The view loads the URL itself
            // unless the override callback returns true, meaning the callback took care of it, in
            // which case nothing is loaded here.
            boolean needOverrideUrlLoading = true;
            if (mOverrideUrlCallback != null) {
                needOverrideUrlLoading = !mOverrideUrlCallback.shouldOverrideUrlLoading(view, url);
            }
            if (needOverrideUrlLoading) {
                view.loadUrl(url);
            }
            return true;
        }

        /**
         * Page load starts
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resetting the flag lets the next commit-visible or finish event run pageLoadFinish
            // for this new page.
            mIsLoaded = false;
            mPageUrl = url;
            // Within this class the dialog opened here is dismissed only on the moreDetail path of
            // pageLoadFinish.
            ProgressDialogHelper.showProgress(view.getContext());
            if (mListener != null) {
                mListener.setOnLoad(view, url, favicon);
            }
        }

        /**
         * Page becomes visible
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Content becomes visible before all resources finish, so finish handling can run here
            // first and marks the load done.
            mIsLoaded = true;
            pageLoadFinish(view, url);
        }

        /**
         * Callback at the completion of the page
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Skips the finish handling when onPageCommitVisible has already run it for this load.
            if (!mIsLoaded) {
                pageLoadFinish(view, url);
                mIsLoaded = true;
            }
        }

        /**
         * callback on loading resources
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * SSL Error Callback
         */
        @TargetApi(Build.VERSION_CODES.FROYO)
        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                error) {
            // Every certificate error cancels the load, with no prompt and no per-error
            // exceptions.
            handler.cancel();// 证书错误时取消加载
        }

    }

    /**
     * WebChromeClient
     **/
    private class WebviewWebChromeClient extends WebChromeClient {

        /**
         * Geolocation permissions for geolocation on callback
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions
                .Callback callback) {
            // Grants location access to any origin that asks, without asking the user; the final
            // false means the grant is not retained, so this prompt fires again on later requests.
            callback.invoke(origin, true, false);
        }

        /**
         * JS Dialog Rewrite
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Callback when Titile changes
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title reaches the listener before the default handling runs.
            if (mListener != null) {
                mListener.onWebTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        /**
         * Loading progress callback
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mListener != null) {
                // Progress values from the engine, 0 to 100, are forwarded before the default
                // handling.
                mListener.onProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Each scroll change is forwarded after the view has applied it.
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Download Link
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // A download listener set by the host takes the whole event. Otherwise only the URL is
        // used, handed to SchemaUriUtils.openUri, and user agent, type and size are dropped.
        if (mWebViewDownloadListener != null) {
            mWebViewDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        } else {
            // Strip the "unsafe:" prefix before opening the link
            url = url.replaceAll("unsafe:", "");
            SchemaUriUtils.openUri(getContext(), url);
        }
    }

    /**
     * Page state callbacks
     */
    public interface IWebViewCallbackListener {
        /**
         * setOnLoad fires on page start, the two navigation flags and setFinishLoad come from
         * pageLoadFinish, and onProgress and onWebTitle come from the chrome client.
         */
        public abstract void onCanGoBack(boolean bool);
        public abstract void onCanGoForward(boolean bool);
        public abstract void onProgress(int progress);
        public abstract void onWebTitle(String title);
        public abstract void setOnLoad(WebView view, String url, Bitmap favicon);
        public abstract void setFinishLoad(WebView view, String url);
    }

    /**
     * Intercept URL monitor interface
     */
    public interface IWebViewOverrideUrlCallback {
        /**
         * Return true when the URL has been handled; false makes the view load it itself.
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface IWebViewOnScrollListener {
        /**
         * Gets new and old left and top scroll offsets in pixels.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * WebView Download Monitoring
     */
    public interface IWebViewDownloadListener {
        void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
    }

}
