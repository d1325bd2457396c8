/*
 * Starts the resend countdown once a verification code has been sent; a failed send only shows the
 * server message and starts no timer.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.util.SmsCodeTimer;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class VerifyCodeSendCallback extends ApiCallback<LLBaseInfo> {
    final LLVerifyCodeActivity activity;

    VerifyCodeSendCallback(LLVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        startCountdown((LLBaseInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        ToastUtil.showToast(this.activity.activity, result.getResMsg());
    }

    public void startCountdown(LLBaseInfo info) {
        // 60 second resend countdown, ticking every second
        this.activity.smsTimer = new SmsCodeTimer(60000L, 1000L, this.activity.verifyCodeBtn,
                this.activity.createBackground(5, this.activity.enabledColor),
                this.activity.createBackground(5, this.activity.disabledColor));
        this.activity.smsTimer.start();
    }
}
