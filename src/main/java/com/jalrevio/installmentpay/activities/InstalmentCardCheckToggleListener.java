/*
 * Flips the bank card check box on each click, so a click on the bound view checks it when
 * unchecked and unchecks it when checked.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentCardCheckToggleListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;

    InstalmentCardCheckToggleListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.bankCardCheckBox.isChecked()) {
            this.activity.bankCardCheckBox.setChecked(false);
        } else {
            this.activity.bankCardCheckBox.setChecked(true);
        }
    }
}
