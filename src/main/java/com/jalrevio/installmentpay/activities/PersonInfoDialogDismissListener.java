/*
 * Closes the picker dialog without touching the pending or confirmed values.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoDialogDismissListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoDialogDismissListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pickerDialog.dismiss();
    }
}
