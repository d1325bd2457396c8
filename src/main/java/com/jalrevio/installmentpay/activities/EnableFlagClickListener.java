/*
 * Click handler that sets the activity's flagEnabled to true and then calls refreshFlagState, so
 * the refresh reads the new value.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class EnableFlagClickListener implements View.OnClickListener {
    final LLIdInfoActivity context;

    EnableFlagClickListener(LLIdInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.flagEnabled = true;
        this.context.refreshFlagState();
    }
}
