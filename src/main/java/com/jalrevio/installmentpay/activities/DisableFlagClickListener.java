/*
 * Click handler that clears the activity's flagEnabled and then calls refreshFlagState, so the
 * refresh reads the new false value.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class DisableFlagClickListener implements View.OnClickListener {
    final LLIdInfoActivity context;

    DisableFlagClickListener(LLIdInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.flagEnabled = false;
        this.context.refreshFlagState();
    }
}
