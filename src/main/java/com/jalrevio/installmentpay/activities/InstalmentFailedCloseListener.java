/*
 * Closes the failure screen by finishing the activity that LLInstalmentFailedActivity holds in its
 * activity field.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentFailedCloseListener implements View.OnClickListener {
    final LLInstalmentFailedActivity activity;

    InstalmentFailedCloseListener(LLInstalmentFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.activity.finish();
    }
}
