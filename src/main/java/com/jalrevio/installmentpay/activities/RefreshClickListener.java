/*
 * Click handler that delegates to LLInfoActivity.refreshInfo and keeps no state of its own.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final LLInfoActivity context;

    RefreshClickListener(LLInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.refreshInfo();
    }
}
