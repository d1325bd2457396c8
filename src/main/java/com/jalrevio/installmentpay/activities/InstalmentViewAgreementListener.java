/*
 * Opens the payment agreement in LLBrowserActivity: the click puts a fixed agreement URL under
 * "url" in the activity's extras and starts the browser with that bundle.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class InstalmentViewAgreementListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;

    InstalmentViewAgreementListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.extras.putString("url", "https://static.provider.example/instalment/agreement/payagreement.html");
        ActivityNavigator.start(this.activity.activity, LLBrowserActivity.class, this.activity.extras);
    }
}
