/*
 * Acts on the decoded result of a camera scan. handleResult validates the result first. Text
 * accepted by UrlRouter.isApiUrl goes to an in-app page, other http links go to a web view, and
 * anything else is shown in a tip dialog. Failures and plain text go through showTipDialog, which
 * pauses the camera preview and restarts it when the dialog is confirmed. Successful navigation
 * instead finishes CaptureActivity.
 */
package com.mivonor.duoshoubang.logic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.qrcode.CaptureActivity;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.NetworkUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Description: 二维码扫码结果处理
 */
public class QrCodeResultHandler {
    private final Context mContext;
    private final Result scanResult;
    private final String resultText;

    public QrCodeResultHandler(Context context, Result result) {
        mContext = context;
        scanResult = result;
        // The text is trimmed once here; a null result leaves it null, and checkResultInvalid
        // catches that first.
        resultText = scanResult != null ? scanResult.getText().trim() : null;
    }

    /**
     * 处理二维码扫码结果
     */
    public void handleResult() {
        if (!checkResultInvalid()) {
            // The in-app check runs first, so text that UrlRouter accepts is routed internally
            // even when it is also an http link.
            if (UrlRouter.isApiUrl(resultText)) {
                // 站内跳转
                UrlRouter.openInternalUrl(mContext, resultText);
                // 关闭扫码界面
                MyApplication.getInstance().finishActivities(CaptureActivity.class);
            } else if (StringUtil.isHttpUrl(resultText)) {
                // 跳转Http链接
                handleHttpUrl();
            } else {
                // 显示内容
                showTipDialog(resultText);
            }
        }
    }

    /**
     * 检查结果的合法性
     */
    private boolean checkResultInvalid() {
        // Returns true, meaning invalid, only after a message is already on screen, so the caller
        // just stops.
        if (scanResult == null) {
            showTipDialog(ResourceUtil.getString(R.string.identification_of_failure));
            return true;
        }
        // Only a QR_CODE with non-empty trimmed text passes; other barcode formats get the prompt
        // to scan a QR code.
        if (scanResult.getBarcodeFormat() == BarcodeFormat.QR_CODE && !TextUtils.isEmpty(resultText)) {
            return false;
        }
        showTipDialog(ResourceUtil.getString(R.string.please_scan_qrcode));
        return true;
    }

    private void handleHttpUrl() {
        // Without a network the link is not opened and the scan screen stays, with a tip dialog
        // shown instead.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            // 打开特定URL
            String url = StringUtil.ensureHttpPrefix(resultText);
            ActivityNavigator.openWebView(mContext, url, "", false, null);
            // 关闭扫码界面
            MyApplication.getInstance().finishActivities(CaptureActivity.class);
        } else {
            showTipDialog(ResourceUtil.getString(R.string.network_unavailable));
        }
    }

    private Dialog showTipDialog(String message) {
        // The preview is paused while the dialog is up so that no new scan is handled, and the
        // confirm handler restarts the camera.
        if (CaptureActivity.getInstance() != null) {
            CaptureActivity.getInstance().stopPreview();
        }
        String title = ResourceUtil.getString(R.string.dialog_title_tips);
        String positiveBtnString = ResourceUtil.getString(R.string.confirm);
        String nagitiveBtnString = null;
        Dialog dialog = DialogFactory.createDialog(mContext, title, message, positiveBtnString, nagitiveBtnString, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (CaptureActivity.getInstance() != null) {
                    CaptureActivity.getInstance().restartCamera();
                }
            }
        }, null);
        dialog.show();
        return dialog;
    }
}
