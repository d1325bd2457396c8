/*
 * Click handler that delegates to submitIdInfo on the LLIdInfoActivity it was built with and keeps
 * no state of its own.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class SubmitIdClickListener implements View.OnClickListener {
    final LLIdInfoActivity context;

    SubmitIdClickListener(LLIdInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.submitIdInfo();
    }
}
