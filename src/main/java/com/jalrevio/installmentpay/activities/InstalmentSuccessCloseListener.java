/*
 * Leaves the success screen on click: goHome runs first, then the activity is finished.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentSuccessCloseListener implements View.OnClickListener {
    final LLInstalmentSuccessActivity activity;

    InstalmentSuccessCloseListener(LLInstalmentSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goHome();
        this.activity.activity.finish();
    }
}
