/*
 * Shows the bank card explanation on click by passing its title to the activity's showInfo.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentBankCardHelpListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;

    InstalmentBankCardHelpListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showInfo("银行卡说明");
    }
}
