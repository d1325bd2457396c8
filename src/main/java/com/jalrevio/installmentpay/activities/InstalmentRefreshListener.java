/*
 * Reloads the instalment screen's data by calling refreshData whenever the bound view is clicked.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentRefreshListener implements View.OnClickListener {
    final LLInstalmentActivity activity;

    InstalmentRefreshListener(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshData();
    }
}
