/*
 * Click handler that only dismisses the given AlertDialog; unlike DialogButtonListener, it starts
 * no screen and never finishes the activity.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final LLBaseActivity context;
    final AlertDialog alertDialog;

    DialogDismissListener(LLBaseActivity activity, AlertDialog alertDialog) {
        this.context = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
