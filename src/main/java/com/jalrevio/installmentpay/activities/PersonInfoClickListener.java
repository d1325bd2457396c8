/*
 * Click handler that opens LLPersonInfoActivity for a result with request code 593, so its reply
 * comes back to LLInfoActivity's result handling.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class PersonInfoClickListener implements View.OnClickListener {
    final LLInfoActivity context;

    PersonInfoClickListener(LLInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startForResult(this.context.context, LLPersonInfoActivity.class, 593);
    }
}
