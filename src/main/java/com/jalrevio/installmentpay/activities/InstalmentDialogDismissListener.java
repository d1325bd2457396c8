/*
 * Closes the AlertDialog passed in at construction when the bound view is clicked, leaving the
 * activity's own state untouched.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.view.View;

class InstalmentDialogDismissListener implements View.OnClickListener {
    final LLInstalmentViewActivity activity;
    final AlertDialog dialog;

    InstalmentDialogDismissListener(LLInstalmentViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
