/*
 * Handles the reply to the pay request sent from the SMS confirmation screen. Every path hides the
 * loading indicator first. On success, and on most failures, it puts data into the activity's
 * shared extras bundle, opens the success or failure screen with it and finishes the confirmation
 * screen. Result code 1001 instead keeps the screen open and shows a message dialog.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.squareup.okhttp.Request;

class ConfirmCallback extends ApiCallback<LLConfirmInfo> {
    final LLVerifyCodeActivity context;

    ConfirmCallback(LLVerifyCodeActivity activity) {
        this.context = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The raw response is cast to LLConfirmInfo; any other type would throw
        // ClassCastException.
        onConfirmSuccess((LLConfirmInfo) response);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        //失败
        this.context.hideLoading();
        if ("1001".equals(entity.getResCode())) {
            // Any waiting popup still on screen is dismissed and its reference dropped before the
            // dialog appears.
            if (this.context.popupWindow != null && this.context.popupWindow.isShowing()) {
                this.context.popupWindow.dismiss();
                this.context.popupWindow = null;
            }

            // With finish set to true, pressing the dialog button for code 1001 calls relogin and
            // then finishes the activity (see DialogButtonListener).
            this.context.showMessageDialog(entity.getResCode(), entity.getResMsg(), true);
        } else {
            // The failure screen receives isNetError false and the server's message under
            // errorMsg.
            this.context.extras.putBoolean("isNetError", false);
            this.context.extras.putString("errorMsg", entity.getResMsg());
            ActivityNavigator.start(this.context.context, LLInstalmentFailedActivity.class, this.context.extras);
            this.context.context.finish();
        }
    }

    public void onConfirmSuccess(LLConfirmInfo confirmInfo) {
        //隐藏进度
        this.context.hideLoading();
        this.context.extras.putSerializable("confirmInfo", confirmInfo);
        ActivityNavigator.start(this.context.context, LLInstalmentSuccessActivity.class, this.context.extras);
        this.context.context.finish();
    }
}
