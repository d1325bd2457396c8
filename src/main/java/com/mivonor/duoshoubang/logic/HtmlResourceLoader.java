/*
 * Decides whether a web URL can be shown from a locally unpacked resource bundle instead of the
 * network page. matchesUrlRegex checks the URL against patterns from the static resource config.
 * loadHtmlForUrl shows a progress dialog, calls the url_to_html endpoint on the io scheduler and
 * delivers the answer on the main thread to handleHtmlResult. handleHtmlResult compares the static
 * and change zip packages with the download cache and the presence of a local index.html. It then
 * either reports a local file URI, or starts a download and reports failure so the caller falls
 * back. The callback must be set before loading for results to reach anyone, and each shown
 * outcome dismisses the dialog.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.manager.DownloadStarter;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HtmlResourcePOJO;
import com.mivonor.duoshoubang.pojo.UrlToHtmlPOJO;
import com.mivonor.duoshoubang.pojo.UrlToHtmlResPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.CookieHelper;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.download.GLDownloadFileCacheUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 独立模块：处理 H5 资源的判断、下载和本地加载。
 * <p>
 * 职责：
 * 1. urlRegex 匹配判断
 * 2. 网络请求 url_to_html 接口获取资源包信息
 * 3. 判断使用本地资源还是下载
 * 4. 回调通知本地文件路径就绪 / 加载失败
 */
class HtmlResourceLoader {

    private static final String TAG = "GLHtmlResLogic";

    private final Context mContext;
    /**
     * A null callback means results are dropped; every notification checks for null first.
     */
    private HtmlResourceCallback callback = null;

    HtmlResourceLoader(Context context) {
        mContext = context;
    }

    void setCallback(HtmlResourceCallback callback) {
        this.callback = callback;
    }

    // ==================== URL 判断 ====================

    /**
     * 判断 URL 是否匹配配置中的正则表达式列表。
     */
    boolean matchesUrlRegex(String url) {
        HtmlResourcePOJO htmlResourcePOJO = GLStaticResourceUtil.getInstance().getHtmlResource();
        if (htmlResourcePOJO != null && !CollectionUtils.isCollectionEmpty(htmlResourcePOJO.getUrlRegex())) {
            for (String regexStr : htmlResourcePOJO.getUrlRegex()) {
                // Each pattern is compiled on every call, and find() means a match anywhere in the
                // URL is enough. A missing config or empty list gives false.
                Pattern pattern = Pattern.compile(regexStr);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    // ==================== 加载流程 ====================

    /**
     * 通过网络请求该 URL 对应的 HTML 资源，并决定使用本地资源还是下载。
     */
    void loadHtmlForUrl(String url) {
        ProgressDialogHelper.showProgress(mContext);
        Map<String, Object> params = new LinkedHashMap<>();
        // The URL is percent-encoded before being sent as the "url" parameter.
        params.put("url", Uri.encode(url));
        bindSubscription(
                ApiClient.getInstance().getApiService().fetchUrlToHtml("transform/url_to_html.html", ApiClient.buildParams(mContext, params))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<UrlToHtmlPOJO>(mContext) {
                            @Override
                            public void onSuccess(GsonResult<UrlToHtmlPOJO> result) {
                                handleHtmlResult(result.getModel());
                            }

                            @Override
                            public void onFailure(GsonResult<UrlToHtmlPOJO> result) {
                                notifyLoadFailed();
                            }

                            @Override
                            public void showLoginExpired() {
                                notifyLoadFailed();
                            }

                            @Override
                            public void showTimeoutError() {
                                notifyLoadFailed();
                            }

                            @Override
                            public void showConnectError() {
                                notifyLoadFailed();
                            }
                        }));
    }

    /**
     * 订阅注册
     */
    public void bindSubscription(rx.Subscription subScription) {
        // The subscription is handed to the host activity only when the context is a BaseActivity;
        // otherwise nothing tracks it.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).addSubscription(subScription);
        }
    }

    /**
     * 处理 HTML 资源请求结果：判断本地资源是否可用，决定使用本地还是下载。
     */
    private void handleHtmlResult(UrlToHtmlPOJO urlToHtmlPOJO) {
        ProgressDialogHelper.dismissProgress(mContext);

        if (urlToHtmlPOJO == null) {
            notifyLoadFailed();
            return;
        }

        // Both the static and the change package are required; if either is missing, the load
        // fails.
        UrlToHtmlResPOJO resZipStatic = urlToHtmlPOJO.getResZipStatic();
        UrlToHtmlResPOJO resZipChange = urlToHtmlPOJO.getResZipChange();
        if (resZipStatic == null || resZipChange == null) {
            notifyLoadFailed();
            return;
        }

        String urlStatic = resZipStatic.getUrl();
        String urlChange = resZipChange.getUrl();
        // The file names taken from the package URLs are the keys used for the download-cache
        // lookups below.
        String resName = StringUtil.getFileName(urlStatic);
        String resVal = StringUtil.getFileName(urlChange);

        GLDownloadFileCacheUtil downloadFileCacheUtil = GLDownloadFileCacheUtil.getInstance();
        boolean resIncomplete = downloadFileCacheUtil.isDownloadIncomplete(resName);
        boolean valIncomplete = downloadFileCacheUtil.isDownloadPending(resVal);
        String dir = DownloadStarter.getHtmlResDir(mContext);
        String path = dir + "index.html";

        // 本地 index.html 不存在时，重新下载全部资源
        boolean lp = FileUtil.fileExists(path);
        if (!lp) {
            resIncomplete = true;
            valIncomplete = false;
        }

        // 要下载的资源列表
        List<UrlToHtmlResPOJO> resources = new ArrayList<>();
        // There are three cases. If res is incomplete, both packages are queued. If only val is
        // pending, just the change package is queued. Otherwise urlChange is replaced by
        // urlStatic, so the emptiness check below then tests the static URL.
        if (resIncomplete) {
            resources.add(resZipStatic);
            resources.add(resZipChange);
        }
        if (!resIncomplete && valIncomplete) {
            resources.add(resZipChange);
        } else {
            urlChange = urlStatic;
        }

        // 通知标题（无论是否使用本地资源，标题都可以先设置）
        if (callback != null) {
            callback.onTitleReady(urlToHtmlPOJO.getTitle());
        }

        if (TextUtils.isEmpty(urlChange)) {
            notifyLoadFailed();
        } else if (resIncomplete || valIncomplete) {
            // 需要下载资源，使用原始 URL 加载
            LogUtil.debug(TAG, "要下载资源，使用原url加载");
            // The download path still reports an error so that the caller loads the original URL
            // while the packages download.
            notifyLoadFailed();
            DownloadStarter.startHtmlResDownload(mContext, resources);
        } else {
            // 使用本地资源加载
            LogUtil.debug(TAG, "使用本地资源加载");
            String suffix = urlToHtmlPOJO.getSuffix();
            if (!TextUtils.isEmpty(suffix)) {
                // The server-given suffix is appended directly after index.html.
                path += suffix;
            }
            // The path is turned into a file URI and decoded, and the token query from
            // CookieHelper is appended when non-empty.
            String uriPath = Uri.decode(StringUtil.toFileUri(path));
            String params = CookieHelper.buildTokenQuery(mContext);
            if (!TextUtils.isEmpty(params)) {
                uriPath += params;
            }
            if (callback != null) {
                callback.onLocalFileReady(uriPath);
            }
        }
    }

    private void notifyLoadFailed() {
        // On the success path the dialog was already dismissed in handleHtmlResult, so
        // dismissProgress may run twice.
        ProgressDialogHelper.dismissProgress(mContext);
        if (callback != null) {
            callback.onLoadError();
        }
    }

    // ==================== 回调接口 ====================

    /**
     * HtmlResourceLoader 加载结果回调。
     */
    interface HtmlResourceCallback {
        /**
         * 标题就绪（网络请求成功后调用）
         */
        void onTitleReady(String title);

        /**
         * 本地文件路径就绪（不需要下载，可以使用本地资源加载）
         *
         * @param localFileUri 本地 index.html 的地址
         */
        void onLocalFileReady(String localFileUri);

        /**
         * 加载失败
         */
        void onLoadError();
    }
}
