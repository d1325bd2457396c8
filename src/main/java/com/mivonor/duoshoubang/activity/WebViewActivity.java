/*
 * Hosts one in-app web page. The intent extras supply the address, title, share and browser flags
 * and a page mode, and from them the activity builds the top bar, an optional share/browser popup
 * and, in goods mode, a contact bar. GLWebViewLogic loads the page and passes share settings and
 * titles back. Share settings become messages on a main-looper Handler, which switches the share
 * row and the top-bar icon. GLWebView load callbacks show and hide a progress dialog and send a
 * page-view event. The static url and mTitle are shared by every instance, and both onStop on
 * finishing and onDestroy clear them.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.listener.PrevNextListener;
import com.mivonor.duoshoubang.logic.GLWebViewLogic;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsPojo;
import com.mivonor.duoshoubang.pojo.ShareContentPOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.GLWebView;
import com.mivonor.duoshoubang.view.SlidingViewLayout;
import com.mivonor.duoshoubang.view.TopBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements PrevNextListener, ClickUtil.OnNoFastClickListener {

    private static final String TAG = "GLWebViewActivity";
    public static final int MODE_DEFAULT = 0; //默认模式
    public static final int MODE_GOODS = 1; //商品详情的客服H5
    /**
     * Can arrive through the "param-value1" extra, but applyBottomVisibility has no case for it,
     * so the bottom bar keeps the visibility set in the layout.
     */
    public static final int MODE_EXTRA = 2;

    /**
     * The what codes mHandler handles; only MSG_SET_TITLE carries data, the new title in msg.obj.
     */
    private static final int MSG_SHOW_SHARE = 0x001;
    private static final int MSG_HIDE_SHARE = 0x002;
    private static final int MSG_SET_TITLE = 0x003;
    /**
     * These are static, so every instance shares them. A finishing stop and onDestroy reset both
     * to null.
     */
    public static String url = "";
    /**
     * readIntentExtras, both title callbacks and handleShareContent overwrite this, and the bar
     * shows whatever was set last.
     */
    public static String mTitle = "";

    @BindView(R.id.header)
    TopBar mTopBar;

    /**
     * Starts from the "shareAble" extra; after that each share setting from the page sets it
     * through mHandler, and the popup shows the share row only while it is true.
     */
    private boolean shareAble = false;
    /**
     * The extra defaults to true, so the right icon and the browser row show unless the caller
     * passes false.
     */
    private boolean showOpenInBrowser = true;
    private boolean hasParamFlag = false;
    /**
     * The initializer copies the static title at construction, before any extras are read;
     * readIntentExtras then overwrites it, and handleShareContent falls back to it when the page
     * gives no title of its own.
     */
    private String defaultTitle = mTitle;
    /**
     * Last address reported through onUrlReady; set back to null each time initWebLogic runs.
     */
    private String currentUrl = null;
    private RelativeLayout rlWebViewParent = null;
    private SlidingViewLayout slidingView = null;
    private GLWebView webView = null;
    private LinearLayout llBottom = null;
    private LinearLayout llContactUs = null;
    private String shareMessage = "";
    private int pageType = MODE_DEFAULT;
    private GoodsPojo mGoodsPojo = null;
    /**
     * Set only when share settings supply a title; from then on neither title callback changes the
     * bar.
     */
    private boolean titleFromWeb = false;
    private GLShareUtil shareUtil = null;
    private PopupWindow popupWindow = null;
    private LinearLayout llShare = null;
    private View viewShareLine = null;
    private LinearLayout llBrowser = null;
    private View viewBrowserLine = null;
    private GLWebViewLogic webViewLogic = null;
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Bound to the application's main looper, so share and title changes from the web logic's
     * callbacks reach views on the UI thread. Each show or hide message also recomputes the right
     * icon, which stays visible while browser opening is allowed even with sharing off.
     */
    private Handler mHandler = new Handler(MyApplication.getInstance().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_SHARE:
                    shareAble = true;
                    setShareVisible(true);
                    updateRightIcon(shareAble || showOpenInBrowser);
                    break;
                case MSG_HIDE_SHARE:
                    shareAble = false;
                    setShareVisible(false);
                    updateRightIcon(shareAble || showOpenInBrowser);
                    break;
                case MSG_SET_TITLE:
                    // A null obj leaves the title untouched; otherwise titleFromWeb blocks later
                    // page-title callbacks.
                    if (msg.obj != null) {
                        mTitle = msg.obj.toString();
                        mTopBar.setTitleString(mTitle);
                        titleFromWeb = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void init() {
        readIntentExtras();
        initView();
        setListener();
    }

    @OnClick({R.id.back, R.id.leftText, R.id.ivRightImg})
    void doClick(View view) {
        // Clicks refused by the throttle are dropped before any navigation.
        if (!ClickThrottle.isClickAllowed(view))
            return;
        switch (view.getId()) {
            case R.id.back:
                // Back walks the web history first and closes the screen only on the first page,
                // as onKeyDown does for the hardware key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // The left text closes the screen whatever the history holds.
            case R.id.leftText:
                finish();
                break;
            case R.id.ivRightImg:
                showPopup();
                break;
        }
    }

    /**
     * Without extras, the static url and mTitle keep what an earlier instance left, and
     * defaultTitle copies that title. The goods object is read only in goods mode, so in other
     * modes mGoodsPojo stays null. The share helper is created here because shareContent and
     * onActivityResult both call it.
     */
    protected void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            mTitle = extras.getString("title");
            shareAble = extras.getBoolean("shareAble", false);
            showOpenInBrowser = extras.getBoolean("isShowOpenInBrowser", true);
            pageType = extras.getInt("param-value1", MODE_DEFAULT);
            if (pageType == MODE_GOODS) {
                mGoodsPojo = (GoodsPojo) extras.get("param-value2");
            }
            hasParamFlag = extras.getBoolean("param-value3", false);
            // A missing key gives null; an extra of another type makes either cast throw
            // ClassCastException.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        defaultTitle = mTitle;
        shareUtil = new GLShareUtil(this);
    }

    protected void initView() {
        initTitleBar();
        rlWebViewParent = (RelativeLayout) findViewById(R.id.rlWebViewParent);
        slidingView = (SlidingViewLayout) findViewById(R.id.slidingView);
        webView = (GLWebView) findViewById(R.id.webview);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llContactUs = (LinearLayout) findViewById(R.id.llContactUs);
        // With sharing on, a first share target is set up (url, with the app name as content)
        // before the page reports its own settings, and the popup is built now; otherwise
        // showPopup builds it on first use.
        if (shareAble) {
            shareContent(url, mTitle, ResourceUtil.getString(R.string.app_name), null);
            initPopup();
            setShareVisible(shareAble);
        }
        initWebLogic();
        showProvider(url);
        applyBottomVisibility();
    }

    /**
     * page_type is always 2 and the LinkedHashMap keeps insertion order; setFinishLoad passes the
     * static url, so pages reached by in-page navigation are reported under the starting address.
     */
    private void reportPageView(String title, String url) {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("page_type", 2);
        extras.put("url_title", title);
        extras.put("url", url);
        SensorsDataUtil.trackPageWithExtras(activity, "H5页", mViewPageDataModel, extras);
    }

    /**
     * currentUrl is cleared and caching turned off before the logic object starts loading url.
     * Share settings from the page go to handleShareContent; titles from the logic replace the bar
     * only until titleFromWeb is set.
     */
    private void initWebLogic() {
        currentUrl = null;
        webView.setNoCache();
        webViewLogic = new GLWebViewLogic(activity, webView, url, new GLWebViewLogic.ShareCallback() {
            @Override
            public void onShare(ShareContentPOJO shareContentPOJO) {
                handleShareContent(shareContentPOJO);
            }
        });
        webViewLogic.setUrlListener(new GLWebViewLogic.UrlChangeListener() {
            @Override
            public void onTitleChanged(String title) {
                if (!TextUtils.isEmpty(title) && !titleFromWeb) {
                    mTitle = title;
                    mTopBar.setTitleString(title);
                }
            }

            @Override
            public void onUrlReady(String url) {
                currentUrl = url;
            }
        });
    }

    /**
     * Writes the base domain of the given address into a label on the sliding layout's background
     * view. An empty domain leaves the label as it was, so a previous host stays shown. Runs once
     * from initView and again at every page start.
     */
    private void showProvider(String url) {
        View backgroundView = slidingView.getBackgroundView();
        if (backgroundView != null) {
            TextView tvPowerBy = (TextView) ResourceUtil.findViewByIdSafe(backgroundView, R.id.tvPowerBy);
            String host2 = StringUtil.getBaseDomain(url);
            if (!TextUtils.isEmpty(host2)) {
                tvPowerBy.setVisibility(View.VISIBLE);
                tvPowerBy.setText("网页由 " + host2 + " 提供");
            }
        }
    }

    /**
     * Default mode hides the bottom bar; goods mode shows it with the contact button only if a
     * goods object arrived; any other mode leaves the layout's own visibility.
     */
    private void applyBottomVisibility() {
        switch (pageType) {
            case MODE_DEFAULT:
                llBottom.setVisibility(View.GONE);
                break;
            case MODE_GOODS:
                if (mGoodsPojo != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    llContactUs.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void initTitleBar() {
        mTopBar.setTitleString(mTitle);
        // The right icon shows if either popup row could be visible.
        updateRightIcon(shareAble || showOpenInBrowser);
    }

    protected void setListener() {
        webView.setWebViewCallbackListener(new GLWebView.IWebViewCallbackListener() {
            @Override
            public void onProgress(int newProgress) {

            }

            @Override
            public void onCanGoBack(boolean canGoBack) {
                // The left text is cleared once no history is left, and nothing here sets it back.
                if (!canGoBack)
                    mTopBar.setLeftTextString(null);
            }

            @Override
            public void onCanGoForward(boolean canGoForward) {

            }

            @Override
            public void onWebTitle(String title) {
                if (TextUtils.isEmpty(mTitle) && !titleFromWeb) { //如果被使用者设过title,就不重设
                    mTitle = title;
                    mTopBar.setTitleString(title);
                }
            }

            @Override
            public void setOnLoad(WebView view, String url, Bitmap favicon) {
                // Every page start shows the progress dialog and refreshes the provider label for
                // that address; setFinishLoad hides the dialog and reports the page view.
                ProgressDialogHelper.showProgress(activity);
                showProvider(url);
            }

            @Override
            public void setFinishLoad(WebView view, String url) {
                ProgressDialogHelper.dismissProgress(activity);
                reportPageView(mTitle, WebViewActivity.url);
            }
        });

        // The contact button goes through the no-fast-click filter to onNoFastClick.
        ClickUtil.setOnNoFastClickListener(llContactUs, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webViewLogic is null only if initView has not run; the logic is resumed and then its
        // paused flag cleared.
        if (webViewLogic != null) {
            webViewLogic.onResume();
            webViewLogic.setWebPaused(false);
        }
    }

    @Override
    protected void onPause() {
        if (webViewLogic != null) {
            // The page is marked paused before the activity itself pauses.
            webViewLogic.setWebPaused(true);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared first; the web view is removed from its parent before the logic
        // is destroyed, and webView is nulled last, so a later onPrevious or onNext finds null and
        // skips the page.
        url = null;
        mTitle = null;
        if (rlWebViewParent != null) {
            rlWebViewParent.removeView(webView);
        }
        if (webViewLogic != null) {
            webViewLogic.destroy();
        }
        super.onDestroy();
        webView = null;
    }

    private void handleShareContent(ShareContentPOJO shareContentPOJO) {
        try {
            // Any showShareButton value other than empty or "no" (in any case) shows the share
            // row. Example: "YES" and "1" show it, while "No", "" and a null object hide it.
            if (shareContentPOJO != null && !TextUtils.isEmpty(shareContentPOJO.getShowShareButton())
                    && !"no".equalsIgnoreCase(shareContentPOJO.getShowShareButton())) {
                mHandler.sendEmptyMessage(MSG_SHOW_SHARE);
            } else {
                mHandler.sendEmptyMessage(MSG_HIDE_SHARE);
            }
            if (shareContentPOJO != null) {
                this.shareMessage = shareContentPOJO.getMessage();
                String title = shareContentPOJO.getContent();
                String imgUrl = shareContentPOJO.getImg();
                String targetUrl = shareContentPOJO.getShareUrl();
                String selfTitle = shareContentPOJO.getSelfTitle();
                // A missing share URL falls back to the web view's current address, and a missing
                // own title to defaultTitle.
                if (TextUtils.isEmpty(targetUrl))
                    targetUrl = webView.getUrl();
                if (TextUtils.isEmpty(selfTitle))
                    selfTitle = defaultTitle;
                // A non-empty title goes to mTitle at once, so shareContent below uses it, and
                // reaches the bar through MSG_SET_TITLE, which also sets titleFromWeb.
                if (!TextUtils.isEmpty(selfTitle)) {
                    mTitle = selfTitle;
                    Message titleMsg = mHandler.obtainMessage();
                    titleMsg.what = MSG_SET_TITLE;
                    titleMsg.obj = selfTitle;
                    mHandler.sendMessage(titleMsg);
                }
                shareContent(targetUrl, mTitle, title, imgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llContactUs:
                openGoodsDetail();
                break;
        }
    }

    private void openGoodsDetail() {
        // Returns true when already logged in. If not, onActivityResult calls this method again
        // when a result carries 1011 in its "requestCode" extra with result code 12.
        if (ActivityNavigator.checkLoginForResult(activity, 1011)) { //已经登录
            if (pageType == MODE_GOODS && mGoodsPojo != null) {
                GLViewPageDataModel viewPageDataModel1 = new GLViewPageDataModel("h5页");
                CustomerServiceManager.getInstance().openCustomerService(activity, mGoodsPojo, viewPageDataModel1);
            }
        }
    }

    /**
     * The popup is half the screen width, wraps its height and is focusable, so an outside touch
     * dismisses it. Row visibility is applied from the current flags here, since they may have
     * changed before the popup existed.
     */
    private void initPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.item_popup_layout, null, false);
        llShare = (LinearLayout) ResourceUtil.findViewByIdSafe(popupView, R.id.llShare);
        viewShareLine = ResourceUtil.findViewByIdSafe(popupView, R.id.viewShareLine);
        llBrowser = (LinearLayout) ResourceUtil.findViewByIdSafe(popupView, R.id.llBrowser);
        viewBrowserLine = ResourceUtil.findViewByIdSafe(popupView, R.id.viewBrowserLine);
        setShareVisible(shareAble);
        setBrowserVisible(showOpenInBrowser);
        updateRightIcon(shareAble || showOpenInBrowser);
        int widthPopup = (int) (DeviceUtil.getScreenWidth() * 0.5f);
        popupWindow = new PopupWindow(popupView, widthPopup, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_round_popup_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        ClickUtil.setOnNoFastClickListener(llShare, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // shareAble is checked again at click time because page settings may have turned
                // sharing off after the popup opened.
                if (WebViewActivity.this.shareAble) {
                    shareUtil.showWithMessage(shareMessage);
                }
            }
        });

        ClickUtil.setOnNoFastClickListener(llBrowser, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                openInBrowser();
            }
        });
    }

    /**
     * Does nothing until the popup is inflated; the line below the row switches with it so no
     * separator is left without its row.
     */
    private void setShareVisible(boolean shareAble) {
        if (llShare != null) {
            if (shareAble) {
                llShare.setVisibility(View.VISIBLE);
                viewShareLine.setVisibility(View.VISIBLE);
            } else {
                llShare.setVisibility(View.GONE);
                viewShareLine.setVisibility(View.GONE);
            }
        }
    }

    private void setBrowserVisible(boolean visible) {
        if (llBrowser != null) {
            if (visible) {
                llBrowser.setVisibility(View.VISIBLE);
                viewBrowserLine.setVisibility(View.VISIBLE);
            } else {
                llBrowser.setVisibility(View.GONE);
                viewBrowserLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resource 0 clears the icon image.
     */
    private void updateRightIcon(boolean visible) {
        if (visible) {
            mTopBar.setRightImgRes(R.drawable.icon_yuan);
        } else {
            mTopBar.setRightImgRes(0);
        }
    }

    private void showPopup() {
        if (popupWindow == null) {
            initPopup();
        }
        // The popup drops below the top bar's right layout, shifted 100 dp to the right.
        int x = DeviceUtil.dp2px(100.0f);
        popupWindow.showAsDropDown(mTopBar.getRightLayout(), x, 0);
    }

    private void openInBrowser() {
        // This reads the static url, so without one the toast is shown.
        if (url != null && !url.equals("")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            Toast.makeText(activity, "暂不支持浏览器", Toast.LENGTH_LONG).show();
        }
    }

    private void shareContent(String targetUrl, String title, String content, String imgUrl) {
        shareUtil.setupShare(targetUrl, title, content, imgUrl, this);
    }

    /**
     * The share helper reports the share result here, and it is passed to the page by running a
     * JavaScript function; after onDestroy webView is null and nothing runs.
     */
    @Override
    public void onPrevious() {
        if (webView != null) {
            webView.loadUrl("javascript:zhefengle.shareSuccess()");// 分享成功的回调
        }
    }

    @Override
    public void onNext() {
        if (webView != null) {
            webView.loadUrl("javascript:zhefengle.shareFail()");// 分享失败的回调
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareUtil != null) {
            shareUtil.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 4:
                if (data != null) {
                    final int rc = data.getIntExtra("requestCode", -1);
                    switch (rc) {
                        case 1011:
                            if (resultCode == 12) {
                                ToastUtil.showToastRes(activity, R.string.login_success);
                                // Created on the thread running onActivityResult, so the retry
                                // runs on the main looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        openGoodsDetail();
                                    }
                                }, 1500);
                            }
                            break;
                        default:
                            finishOnResultCode(resultCode);
                            return;
                    }
                } else {
                    finishOnResultCode(resultCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Result codes 11 and 13 close the screen; any other code keeps it open.
     */
    private void finishOnResultCode(int resultCode) {
        switch (resultCode) {
            case 11:
            case 13:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A screen that only goes to the background, or opens another web page, keeps the values.
        if (isFinishing()) {
            mTitle = null;
            url = null;
        }
    }
}
