/*
 * Opens LLBankListActivity when the bound view is clicked.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Bundle;
import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class InstalmentBankListListener implements View.OnClickListener {
    final LLInstalmentActivity activity;

    InstalmentBankListListener(LLInstalmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A fresh Bundle replaces the shared extras, so the bank list screen receives only
        // initInfo and keys set earlier, such as "url", are dropped.
        this.activity.extras = new Bundle();
        this.activity.extras.putSerializable("initInfo", this.activity.initInfo);
        ActivityNavigator.start(this.activity.activity, LLBankListActivity.class, this.activity.extras);
    }
}
