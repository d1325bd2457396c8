/*
 * Shows the ID number explanation on click by passing its title to the activity's showInfo.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentIdCardHelpListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;

    InstalmentIdCardHelpListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showInfo("身份证号说明");
    }
}
