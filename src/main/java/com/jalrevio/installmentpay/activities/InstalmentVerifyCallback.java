/*
 * Handles the reply to the verification request: success hides loading, opens LLVerifyCodeActivity
 * and finishes the instalment screen so it leaves the back stack; failure hides loading and shows
 * the server message, leaving the user on the current screen.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class InstalmentVerifyCallback extends ApiCallback<LLBaseInfo> {
    final LLInstalmentActivity activity;

    InstalmentVerifyCallback(LLInstalmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onVerifyInfo((LLBaseInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        this.activity.hideLoading();
        ToastUtil.showToast(this.activity.activity, result.getResMsg());
    }

    public void onVerifyInfo(LLBaseInfo info) {
        this.activity.hideLoading();
        // Starts without extras, so the code screen gets nothing from the shared bundle.
        ActivityNavigator.start(this.activity.activity, LLVerifyCodeActivity.class);
        this.activity.activity.finish();
    }
}
