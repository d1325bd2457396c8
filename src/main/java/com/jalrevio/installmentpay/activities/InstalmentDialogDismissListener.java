package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the specific dialog passed in, not a dialog field on the activity.
 */
class InstalmentDialogDismissListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;
    final AlertDialog dialog;

    InstalmentDialogDismissListener(LLInstalmentViewActivity a, AlertDialog d) {
        this.activity = a;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
