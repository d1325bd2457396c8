/*
 * Click handler that opens LLIdInfoActivity for a result with request code 594, so its RESULT_OK
 * reply comes back to LLInfoActivity.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class IdInfoClickListener implements View.OnClickListener {
    final LLInfoActivity context;

    IdInfoClickListener(LLInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startForResult(this.context.context, LLIdInfoActivity.class, 594);
    }
}
