/*
 * Requests a verification code by calling sendVerifyCode whenever the bound view is clicked.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class VerifyCodeSubmitListener implements View.OnClickListener {
    final LLVerifyCodeActivity activity;

    VerifyCodeSubmitListener(LLVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendVerifyCode();
    }
}
