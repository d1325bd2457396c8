/*
 * Click handler that dismisses the AlertDialog it was built with; it neither navigates nor
 * finishes the LLIdInfoActivity it belongs to.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.view.View;

class IdInfoDismissListener implements View.OnClickListener {
    final LLIdInfoActivity context;
    final AlertDialog alertDialog;

    IdInfoDismissListener(LLIdInfoActivity activity, AlertDialog alertDialog) {
        this.context = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
