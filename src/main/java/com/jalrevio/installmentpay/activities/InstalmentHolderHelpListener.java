/*
 * Shows the card holder explanation on click by passing its title to the activity's showInfo.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentHolderHelpListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;

    InstalmentHolderHelpListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showInfo("持卡人说明");
    }
}
