/*
 * Drives content sharing through the UMeng social SDK from an Activity. It shows a share popup,
 * fills one ShareAction with text, image or web-link media, and fires it on the chosen platform.
 * Content comes from setupShare, from shareImage, or from server requests: requestShareLink
 * fetches a link plus popup text, and shareOrder fetches a paid-order popup listing items to
 * share. Each platform outcome reaches umShareListener, which reports the result to the URL in
 * shareUrl and then notifies the caller's PrevNextListener. A PAY share with a picked item and an
 * order number first reports the reward. Network subscriptions are tied to the activity when it is
 * a BaseActivity.
 */
package com.mivonor.duoshoubang.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;

import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UrlParamUtil;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.PrevNextListener;
import com.mivonor.duoshoubang.listener.ShareListener;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.SharePayPOJO;
import com.mivonor.duoshoubang.pojo.ShareResultPOJO;
import com.mivonor.duoshoubang.popup.SharePayPopupWindow;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.view.SharePopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GLShareUtil implements ShareListener {

    private final Activity mActivity;
    public static final int TYPE_TEXT = 1;//文本
    public static final int TYPE_IMAGE = 2; //图片
    public static final int TYPE_LINK = 3;//链接
    public static final int TYPE_VIDEO = 4;//视频
    public static final int TYPE_FILE = 5; //文件

    /**
     * Fixed at construction; only PAY lets a successful share trigger the reward report.
     */
    private final GLShareUtil.SHARE_TYPE shareType;
    private SharePopupWindow sharePopup;
    private SharePayPopupWindow bombPopup;

    /**
     * One ShareAction is reused; each setup path adds media to it and sets umShareListener again
     * as its callback.
     */
    private ShareAction shareAction;

    /**
     * Filled only by the pay link response; onShareResult indexes it with the position picked in
     * the pay popup.
     */
    private List<SharePayPOJO.ShareItemPOJO> shareItems;
    /**
     * Set when a pay item is picked; must be non-null for the reward report, which reads its
     * sub-order id.
     */
    private SharePayPOJO.ShareItemPOJO selectedItem = null;
    private String imageUrl;
    private String shareTitle;
    private String orderNum = null;
    /**
     * Set by either link response; reportShareResult sends nothing while it is empty and otherwise
     * uses its path and query parameters as the report request.
     */
    private String shareUrl = null;
    private PrevNextListener resultListener = null;

    private DismissListener dismissListener;

    /**
     * Message 100 closes the progress dialog; onShareError posts it one second after launching a
     * share.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    ProgressDialogHelper.dismissProgress(mActivity);
                    break;
            }
        }
    };


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            reportShareResult(toPlatformEnum(share_media), ShareResultEnum.SUCCESS.value, null);
            // A PAY share with both a selected item and an order number reports its reward, which
            // then closes the progress and popups. Otherwise they are closed and onPrevious is
            // sent.
            if (isPaySuccessful()) {
                reportShareIncome();
            } else {
                onShareFinished();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Errors are reported with the throwable's message, or an empty string when it is
            // null; the caller then gets onNext, not onPrevious.
            reportShareResult(toPlatformEnum(share_media), ShareResultEnum.FAILURE.value,
                    throwable != null ? throwable.getMessage() : "");
            ProgressDialogHelper.dismissProgress(mActivity);
            if (resultListener != null) {
                resultListener.onNext();
            }
            LogUtil.error("tag", "message=" + (throwable != null ? throwable.getMessage() : ""));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancel is reported to the server as a failure with no message.
            reportShareResult(toPlatformEnum(share_media), ShareResultEnum.FAILURE.value, null);
            ProgressDialogHelper.dismissProgress(mActivity);
            if (resultListener != null) {
                resultListener.onNext();
            }
        }
    };

    public GLShareUtil(Activity activity) {
        this(activity, SHARE_TYPE.GOOD, false);
    }

    public GLShareUtil(Activity activity, boolean isShowImgTextShare) {
        this(activity, SHARE_TYPE.GOOD, isShowImgTextShare);
    }

    public GLShareUtil(Activity activity, SHARE_TYPE shareType) {
        this(activity, shareType, false);
    }

    /**
     * The share popup receives this instance as its ShareListener, so its events arrive in
     * onShareResult, onShareError and onShareCancel.
     */
    public GLShareUtil(Activity activity, SHARE_TYPE shareType, boolean isShowImgTextShare) {
        this.mActivity = activity;
        this.shareType = shareType;

        shareAction = new ShareAction(mActivity);
        sharePopup = new SharePopupWindow(mActivity, this);
        sharePopup.setShowImgTextShare(isShowImgTextShare);
    }

    private String mShareEventId = null;

    /**
     * Also passed to the pay popup when requestSharePayLink builds it.
     */
    public void setShareEventId(String shareEventId) {
        this.mShareEventId = shareEventId;
        if (sharePopup != null) {
            sharePopup.setShareEventId(mShareEventId);
        }
    }

    public GLShareUtil withTitle(String title) {
        sharePopup.setTitle(title);
        return this;
    }

    //设置分享图片
    public GLShareUtil withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public GLShareUtil withShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    /**
     * UMShareAPI needs the host Activity's result callbacks, so the Activity must forward its
     * onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With an empty shareImage only the text is set; shareWebUrl and shareTitle are used only when
     * an image is given.
     */
    public void setupShare(String shareWebUrl, String shareTitle,
                           String shareDes, String shareImage, PrevNextListener listener) {
        resultListener = listener;
        shareAction.withText(shareDes);
        if (!TextUtils.isEmpty(shareImage)) {
            UMImage umImage = new UMImage(mActivity, shareImage);
            //设置图片
            shareAction.withMedia(umImage);

            UMWeb umWeb = new UMWeb(shareWebUrl);
            umWeb.setDescription(shareDes);
            umWeb.setTitle(shareTitle);
            umWeb.setThumb(umImage);
            shareAction.withMedia(umWeb);
        }

        shareAction.setCallback(umShareListener);
    }

    public void showWithMessage(String message) {
        sharePopup.setMessage(message);
        sharePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);
    }

    public void shareOrder(String orderNum) {
        // A null or empty order number does nothing; otherwise it is kept for isPaySuccessful and
        // sent with op 9.
        if (!TextUtils.isEmpty(orderNum)) {

            setOrderNum(orderNum);

            Map<String, Object> mParams = new LinkedHashMap<String, Object>();
            mParams.put("op", 9);
            mParams.put("orderNum", orderNum);
            requestSharePayLink(mParams);
        }
    }


    /**
     * 获取分享信息
     */
    public void createLink(Map<String, Object> params) {
        String path = "dsb/link/create_link.html";

        requestShareLink(path, params);
    }

    /**
     * 获取分享信息
     */
    public void requestShareLink(String path, Map<String, Object> params) {

        // A user who is not logged in is sent to the login screen and no request is made.
        if (!UserPreferences.isLoggedIn(mActivity)) {
            ActivityNavigator.openLogin(mActivity);
        } else {
            ProgressDialogHelper.showProgress(mActivity);

            Subscription subscription = ApiClient.getInstance().getService()
                    .getShareResult(path, ApiClient.buildParams(mActivity, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ShareResultPOJO>(mActivity) {
                        @Override
                        public void onSuccess(GsonResult<ShareResultPOJO> result) {
                            super.onSuccess(result);
                            ProgressDialogHelper.dismissProgress(mActivity);

                            ShareResultPOJO data = result.getModel();

                            // A null model leaves the popup hidden; the progress dialog is already
                            // closed above.
                            if (data != null) {
                                shareUrl = data.getUrl();

                                // The web title comes from the server's share title, else the
                                // value given to withShareTitle.
                                String shareDes = data.getShareTitle();
                                if (TextUtils.isEmpty(shareDes)) {
                                    shareDes = shareTitle;
                                }

                                // Thumbnail choice: the server image, else the withImageUrl value,
                                // else none.
                                UMImage umImage = null;
                                String dataImage = data.getImage();
                                if (!TextUtils.isEmpty(dataImage)) {
                                    umImage = new UMImage(mActivity, dataImage);
                                } else if (!TextUtils.isEmpty(imageUrl)) {
                                    umImage = new UMImage(mActivity, imageUrl);
                                }

                                // This local shareTitle holds the server's share content and
                                // shadows the field from here on.
                                String shareTitle = data.getShareContent();
                                // Reached only when both the server title and the withShareTitle
                                // value were empty; the title then falls back to the share
                                // content.
                                if (TextUtils.isEmpty(shareDes)) {
                                    shareDes = shareTitle;
                                }

                                UMWeb umWeb = new UMWeb(data.getUrl());

                                umWeb.setTitle(shareDes);
                                umWeb.setThumb(umImage);
                                umWeb.setDescription(shareTitle);

                                shareAction.withMedia(umWeb);

                                shareAction.setCallback(umShareListener);

                                sharePopup.setTitle(data.getTitle());
                                sharePopup.setMessage(data.getContent());
                                sharePopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, -1, -1);

                            }
                        }

                        @Override
                        public void onFailure(GsonResult<ShareResultPOJO> result) {
                            ProgressDialogHelper.dismissProgress(mActivity);
                            super.onFailure(result);
                        }

                        @Override
                        public void showLoginExpired() {
                            super.showLoginExpired();
                            ProgressDialogHelper.dismissProgress(mActivity);
                        }

                        @Override
                        public void showConnectError() {
                            super.showConnectError();
                            ProgressDialogHelper.dismissProgress(mActivity);
                        }

                        @Override
                        public void showTimeoutError() {
                            super.showTimeoutError();
                            ProgressDialogHelper.dismissProgress(mActivity);
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * For an Activity that is not a BaseActivity, the subscription is not tracked anywhere.
     */
    public void addSubscription(Subscription subscription) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).addSubscription(subscription);
        }
    }

    private void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public void onShareResult(int position, SHARE_MEDIA media) {
        // Precondition: shareItems must already be set by the pay link response, and position must
        // be a valid index into it.
        selectedItem = shareItems.get(position);

        UMImage umImage = new UMImage(mActivity, selectedItem.getImgUrl());
        shareAction.withMedia(umImage);

        UMWeb umWeb = new UMWeb(selectedItem.getShareUrl());
        umWeb.setThumb(umImage);
        umWeb.setTitle(selectedItem.getItemTitle());
        umWeb.setDescription(selectedItem.getShareContent());
        shareAction.withMedia(umWeb);

        shareAction.setCallback(umShareListener);

        // Reuses onShareError to launch the share on the chosen platform with the media just set.
        onShareError(media);
    }

    @Override
    public void onShareCancel() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 分享图片
     */
    public void shareImage(File file) {

        // Sends a local image file, always to WEIXIN, with whatever text or media setupShare added
        // earlier still on the ShareAction.
        UMImage umImage = new UMImage(mActivity, file);
        shareAction.withMedia(umImage);
        shareAction.setCallback(umShareListener);

        onShareError(SHARE_MEDIA.WEIXIN);
    }

    @Override
    public void onShareError(SHARE_MEDIA platform) {
        // Shows the progress dialog, starts the platform share, then a background thread waits one
        // second and posts message 100 so the dialog closes even if no callback has arrived yet.
        ProgressDialogHelper.showProgress(mActivity);

        shareAction.setPlatform(platform).share();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1 * 1000);

                    mHandler.sendEmptyMessage(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Ending of a successful share: closes the progress dialog and both popups, then sends
     * onPrevious.
     */
    private void onShareFinished() {
        ProgressDialogHelper.dismissProgress(mActivity);
        dismissPopups();

        if (resultListener != null) {
            resultListener.onPrevious();
        }
    }

    private void dismissPopups() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        if (bombPopup != null && bombPopup.isShowing()) {
            bombPopup.dismiss();
        }
    }

    /**
     * True only for a PAY share where an item was picked and shareOrder stored a non-empty order
     * number.
     */
    private boolean isPaySuccessful() {
        return shareType == GLShareUtil.SHARE_TYPE.PAY
                && selectedItem != null
                && !TextUtils.isEmpty(orderNum);
    }

    /**
     * 获取分享信息
     */
    private void requestSharePayLink(Map<String, Object> params) {
        ProgressDialogHelper.showProgress(mActivity);

        // A null map is replaced so that userId can still be added.
        if (params == null) {
            params = new LinkedHashMap<>();
        }

        params.put("userId", UserPreferences.getUserId(mActivity));

        String path = "dsb/link/create_link.html";
        Subscription subscription = ApiClient.getInstance().getService()
                .getSharePay(path, ApiClient.buildParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SharePayPOJO>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<SharePayPOJO> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(mActivity);

                        SharePayPOJO data = result.getModel();

                        // The pay popup appears only when the model is present and isShowBomb is
                        // true; otherwise nothing is shown.
                        if (data != null && data.isShowBomb()) {
                            shareUrl = data.getUrl();
                            shareItems = data.getShareItemPOJOs();
                            // This instance is the popup's listener, so picking an item calls
                            // onShareResult with its position.
                            bombPopup = new SharePayPopupWindow(mActivity, shareItems, data.getShareDesc(), GLShareUtil.this);
                            bombPopup.setDescColor(data.getFontColor());
                            bombPopup.setContentBackgroundColor(data.getBackground());
                            bombPopup.setHeadImage(data.getImage(), data.getProportion());
                            bombPopup.setShareEventId(mShareEventId);
                            bombPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, -1, -1);
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<SharePayPOJO> result) {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        super.onFailure(result);
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(mActivity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(mActivity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(mActivity);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Every outcome, success or error, ends in onShareFinished, so the popups close whether or not
     * the reward was recorded.
     */
    private void reportShareIncome() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("subOrderId", selectedItem.getSubOrderId());

        String path = "order/order_share_income.html";
        Subscription subscription = ApiClient.getInstance().getService()
                .getStringResult(path, ApiClient.buildParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        onShareFinished();
                    }

                    @Override
                    public void onFailure(GsonResult<String> result) {
                        onShareFinished();
                    }

                    @Override
                    public void showLoginExpired() {
                        onShareFinished();
                    }

                    @Override
                    public void showTimeoutError() {
                        onShareFinished();
                    }

                    @Override
                    public void showConnectError() {
                        onShareFinished();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Maps by the SDK enum's name; any platform other than the five listed becomes UNKOWN with
     * value -1.
     */
    private PlatformEnum toPlatformEnum(SHARE_MEDIA media) {
        PlatformEnum result = PlatformEnum.UNKOWN;
        switch (media.name()) {
            case "QQ":
                result = PlatformEnum.QQ;
                break;
            case "QZONE":
                result = PlatformEnum.QZONE;
                break;
            case "WEIXIN":
                result = PlatformEnum.WEIXIN;
                break;
            case "WEIXIN_CIRCLE":
                result = PlatformEnum.WEIXIN_CIRCLE;
                break;
            case "SINA":
                result = PlatformEnum.SINA;
                break;
        }
        return result;
    }

    /**
     * Sends platform value, status (1 success, 0 failure) and message, merged with the query
     * parameters of shareUrl, to shareUrl's path; nothing is sent while shareUrl is empty.
     */
    private void reportShareResult(PlatformEnum platform, int status, String message) {

        if (!TextUtils.isEmpty(shareUrl)) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("platform", platform.value);
            params.put("status", status);
            params.put("errorMessage", message);
            params.putAll(UrlParamUtil.getUrlParams(shareUrl));

            Subscription subscription = ApiClient.getInstance().getService()
                    .getBooleanResult(UrlParamUtil.getUrlPath(shareUrl), ApiClient.buildParams(mActivity, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Boolean>(mActivity) {
                        @Override
                        public void onSuccess(GsonResult<Boolean> result) {
                            super.onSuccess(result);
                            ProgressDialogHelper.dismissProgress(mActivity);
                        }

                        @Override
                        public void onFailure(GsonResult<Boolean> result) {
                            // Unlike onSuccess, this does not call super, so the base subscriber's
                            // own failure handling is skipped.
                            ProgressDialogHelper.dismissProgress(mActivity);
                        }
                    });
            addSubscription(subscription);
        }
    }

    public boolean isShowing() {

        if ((sharePopup != null && sharePopup.isShowing()) || (bombPopup != null && bombPopup.isShowing())) {
            return true;
        }
        return false;
    }

    public void dismiss() {
        // Closes at most one popup per call: the share popup if showing, otherwise the pay popup.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else if (bombPopup != null && bombPopup.isShowing()) {
            bombPopup.dismiss();
        }
    }

    /**
     * Notified from onShareCancel when the share popup is cancelled.
     */
    public interface DismissListener {
        public void onDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }


    /**
     * The value of each constant is what reportShareResult sends as the platform.
     */
    private enum PlatformEnum {
        UNKOWN(-1),
        WEIXIN(0),
        WEIXIN_CIRCLE(1),
        WEIXIN_COLLECTION(2),
        QQ(3),
        QZONE(4),
        SINA(5),
        IMGTEXT(6);

        public final int value;

        PlatformEnum(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from a platform value; any number outside 0 to 6 gives UNKOWN.
         */
        public static PlatformEnum valueOf(int value) {
            PlatformEnum result;
            switch (value) {
                case 0:
                    result = WEIXIN;
                    break;
                case 1:
                    result = WEIXIN_CIRCLE;
                    break;
                case 2:
                    result = WEIXIN_COLLECTION;
                    break;
                case 3:
                    result = QQ;
                    break;
                case 4:
                    result = QZONE;
                    break;
                case 5:
                    result = SINA;
                    break;
                case 6:
                    result = IMGTEXT;
                    break;
                default:
                    result = UNKOWN;
                    break;
            }
            return result;
        }
    }

    /**
     * The value of each constant is the status sent in reportShareResult.
     */
    private enum ShareResultEnum {
        SUCCESS(1),
        FAILURE(0);

        public final int value;

        ShareResultEnum(int value) {
            this.value = value;
        }
    }

    /**
     * Of these, only PAY changes behaviour in this class, through isPaySuccessful.
     */
    public enum SHARE_TYPE {
        GOOD, // 商品分享
        CODE,
        PAY   // 支付分享
    }

}
