/*
 * Shows and hides one app-wide progress dialog held in a static field. All show variants funnel
 * into showProgressWithMessage. That method runs on the UI thread of the given Activity and either
 * updates the message of a dialog already showing or discards the old one and builds a new dialog.
 * dismissDialog always drops the reference, so the next show starts fresh.
 */
package com.mivonor.duoshoubang.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.mivonor.duoshoubang.view.GLCustomProgressDialog;

/**
 * 进度对话框帮助类
 */
public class ProgressDialogHelper {


    private static GLCustomProgressDialog progressDialog = null;

    /**
     * Show progress
     */
    public static void showProgress(Context context) {
        // An empty message is passed when no text is wanted.
        showProgressWithMessage(context, true, "");
    }

    /**
     * Show progress
     *
     * @param messageId Message id
     */
    public static void showProgressById(Context context, final int messageId) {
        showProgressWithResId(context, true, messageId);
    }

    /**
     * Show progress message
     *
     * @param message Message
     */
    public static void showProgressMessage(Context context, final String message) {
        showProgressWithMessage(context, true, message);
    }


    /**
     * Show progress
     *
     * @param isCancel  Is cancel
     * @param messageId Message id
     */
    public static void showProgressWithResId(Context context, final boolean isCancel, final int messageId) {
        // The resource id is resolved to text here, so an unknown id throws before anything is
        // posted to the UI thread.
        showProgressWithMessage(context, isCancel, context.getResources().getString(messageId));
    }

    /**
     * Show progress
     *
     * @param isCancel Is cancel
     * @param message  Message
     */
    public static synchronized void showProgressWithMessage(final Context context, final boolean isCancel, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            // The context must be an Activity, because it was cast to post this work.
            @Override
            public void run() {
                try {
                    // Reusing a dialog that is showing keeps a single dialog on screen when calls
                    // overlap; only its message changes.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setProgressMsg(message);
                    } else {
                        // Clears any reference to a dialog that was created but is no longer
                        // showing, before replacing it.
                        dismissProgress(context);
                        progressDialog = new GLCustomProgressDialog(context, message);
                        // 不可点击外部关闭
                        progressDialog.setCanceledOnTouchOutside(false);

                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });

                        // 显示进度对话框
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismiss progress
     */
    public static synchronized void dismissProgress(Context context) {
        // A null context leaves the dialog and its reference untouched; any other context,
        // Activity or not, dismisses it.
        if (context != null) {
            // 检查传入的context是否是Activity实例
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dismissDialog();
            } else {
                dismissDialog();
            }
        }
    }

    private static synchronized void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so the field is reset even when dismiss throws.
            progressDialog = null;
        }
    }

}
