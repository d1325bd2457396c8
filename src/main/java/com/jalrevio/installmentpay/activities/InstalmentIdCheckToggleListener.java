/*
 * Flips the ID card check box on each click, so a click on the bound view checks it when unchecked
 * and unchecks it when checked.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class InstalmentIdCheckToggleListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;

    InstalmentIdCheckToggleListener(LLInstalmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.idCardCheckBox.isChecked()) {
            this.activity.idCardCheckBox.setChecked(false);
        } else {
            this.activity.idCardCheckBox.setChecked(true);
        }
    }
}
