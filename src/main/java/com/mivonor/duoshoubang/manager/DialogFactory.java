/*
 * Static builders for GLCustomDialog dialogs used across the app. createDialog is the one place a
 * builder is configured; every show helper calls it, directly or through showTwoButtons or
 * showOkDialog, with default titles, button texts and listeners, then shows the dialog and returns
 * it so the caller can dismiss it later. Default cancel listeners only dismiss the dialog.
 * showCallDialog adds a dial action on top of showTwoButtons.
 */
package com.mivonor.duoshoubang.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLCustomDialog;

/**
 * Dialog
 *
 */
public class DialogFactory {

    /**
     * Private constructor: the class is only used through its static methods.
     */
    private DialogFactory() {
    }

    /**
     * Builds but does not show the dialog; callers must call show themselves, which every helper
     * here does.
     */
    public static Dialog createDialog(Context context, String title, CharSequence message, String positiveText, String negativeText,
                                      boolean cancelable, OnClickListener okListener, OnClickListener cancelListener) {
        GLCustomDialog.Builder builder = new GLCustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(positiveText, okListener);
        builder.setNegativeButton(negativeText, cancelListener);
        return builder.createDialog();
    }

    /**
     * 显示alert
     */
    public static Dialog showAlert(Context context, String message, OnClickListener okListener) {
        // Null negative text and listener, not cancelable, so the confirm button is the only way
        // out the caller controls.
        Dialog ret = createDialog(context, ResourceUtil.getString(R.string.dialog_title_tips), message, ResourceUtil.getString(R.string.confirm), null, false, okListener, null);
        ret.show();

        return ret;
    }

    /**
     * 显示Confirm对话框
     */
    public static Dialog showConfirm(Context context, String title, String message, String positiveText, String negativeText, OnClickListener okListener,
                                     OnClickListener cancelListener) {
        // Caller supplies every text and both listeners; the dialog is not cancelable.
        Dialog ret = createDialog(context, title, message, positiveText, negativeText, false, okListener, cancelListener);
        ret.show();

        return ret;
    }

    /**
     * 显示Confirm对话框
     */
    public static Dialog showConfirmCancel(Context context, String message, OnClickListener okListener) {
        // Cancel only dismisses; okListener must dismiss the dialog itself if it should close.
        Dialog ret = createDialog(context, ResourceUtil.getString(R.string.dialog_title_tips), message, ResourceUtil.getString(R.string.confirm), ResourceUtil.getString(R.string.cancel), false, okListener,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ret.show();

        return ret;
    }

    /**
     * 显示两个按钮对话框
     */
    public static Dialog showTwoButtons(Context context, String title, String message, String positiveText, OnClickListener okListener) {
        // Same shape as showConfirmCancel but with caller-supplied title and positive text.
        Dialog ret = createDialog(context, title, message, positiveText, ResourceUtil.getString(R.string.cancel), false, okListener, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ret.show();

        return ret;
    }

    public static Dialog showTitledTwoButtons(Context context, String message, String positiveText, OnClickListener okListener, OnClickListener cancelListener) {
        // Tips title and cancel text are fixed; both listeners come from the caller.
        Dialog ret = createDialog(context, ResourceUtil.getString(R.string.dialog_title_tips), message, positiveText, ResourceUtil.getString(R.string.cancel), false, okListener, cancelListener);
        ret.show();

        return ret;
    }

    public static View createTitleView(Context context, String str) {
        // Inflated without a parent, so the caller attaches the returned view where it is needed.
        LayoutInflater inflaterObj = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewObj = inflaterObj.inflate(R.layout.gl_dialog_title, null);
        TextView tvDialogTitle = (TextView) viewObj.findViewById(R.id.tvDialogTitle);
        tvDialogTitle.setText(str);

        return viewObj;
    }

    public static Dialog showMessage(Context context, String title, String msg) {
        // OK only dismisses the dialog.
        return showOkDialog(context, title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static Dialog showOkDialog(Context context, String title, String msg, OnClickListener listener) {
        // Empty negative text and null listener, and the only helper here that passes cancelable
        // true.
        Dialog ret = createDialog(context, title, msg, ResourceUtil.getString(R.string.confirm), "", true, listener, null);
        ret.show();

        return ret;
    }

    /**
     * Wraps a caller-built view instead of title and message; the dialog is returned unshown.
     */
    public static Dialog createCustomViewDialog(Context context, View view, boolean cancelable) {
        GLCustomDialog.Builder builder = new GLCustomDialog.Builder(context);
        builder.setCustomView(view);
        builder.setCancelable(cancelable);
        return builder.createDialog();
    }

    public static void showCallDialog(final Context context, String title, String message, final String phone) {
        showTwoButtons(context, title, message, ResourceUtil.getString(R.string.call), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                try {
                    // 拨号界面无需 CALL_PHONE 权限
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    context.startActivity(intent);

                } catch (Exception e) {
                    // Failures such as no activity able to handle the dial intent are printed and
                    // ignored after the dialog is already dismissed.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showServiceCallDialog(Context context) {
        // The first number is the text shown in the dialog, the second is what is passed to the
        // dialer.
        showCallDialog(context, ResourceUtil.getString(R.string.call_service_phone), "0000-12345678", "000012345678");
    }

    /**
     * 构建我的团购为空的提示对话框
     */
    public static Dialog showGroupBuyEmptyDialog(Context pContext, OnClickListener okListener, OnClickListener cancelListener) {
        String msg = ResourceUtil.getString(R.string.my_groupbuy_is_empty_tips);
        String okStr = ResourceUtil.getString(R.string.goto_groupbuylist);
        String cancelStr = ResourceUtil.getString(R.string.think_again);

        // Not cancelable; both button actions are left to the caller's listeners.
        Dialog ret = createDialog(pContext, ResourceUtil.getString(R.string.dialog_title_tips), msg, okStr, cancelStr, false, okListener, cancelListener);
        ret.show();

        return ret;
    }
}
