/*
 * Applies the address picker's choice: the pending province, city and district become the
 * confirmed values, are shown in addressText, and the picker dialog is closed.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoConfirmDialogListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoConfirmDialogListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The pending values are copied only here, so closing the picker through its dismiss
        // listener keeps the previous address.
        this.activity.province = this.activity.pendingProvince;
        this.activity.city = this.activity.pendingCity;
        this.activity.district = this.activity.pendingDistrict;
        // Joins province, city and district with single spaces.
        this.activity.addressText.setText(this.activity.province + " " + this.activity.city + " " + this.activity.district);
        this.activity.pickerDialog.dismiss();
    }
}
