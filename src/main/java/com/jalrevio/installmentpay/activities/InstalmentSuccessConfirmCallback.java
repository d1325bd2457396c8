/*
 * Handles the confirmation request made from the success screen: a result is stored on the
 * activity as confirmInfo and rendered, while a failure shows the server message, goes home and
 * closes the screen.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class InstalmentSuccessConfirmCallback extends ApiCallback<LLConfirmInfo> {
    final LLInstalmentSuccessActivity activity;

    InstalmentSuccessConfirmCallback(LLInstalmentSuccessActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onConfirmInfo((LLConfirmInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        // Loading is hidden first on both paths.
        this.activity.hideLoading();
        ToastUtil.showToast(this.activity.activity, result.getResMsg());
        this.activity.goHome();
        this.activity.activity.finish();
    }

    public void onConfirmInfo(LLConfirmInfo info) {
        this.activity.hideLoading();
        this.activity.confirmInfo = info;
        this.activity.renderConfirmInfo();
    }
}
