/*
 * Opens the instalment agreement in LLBrowserActivity: the click puts the agreement URL from
 * initInfo under "url" into the activity's shared extras bundle and starts the browser with that
 * bundle.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class InstalmentAgreementListener implements View.OnClickListener {
    final LLInstalmentActivity activity;

    InstalmentAgreementListener(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.extras.putString("url", activity.initInfo.getInstallmentAgreementUrl());
        ActivityNavigator.start(activity.activity, LLBrowserActivity.class, activity.extras);
    }
}
