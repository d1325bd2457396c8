/*
 * Click handler that closes the screen by finishing the activity held in the base activity's
 * context field.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LLBaseActivity context;

    BackClickListener(LLBaseActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.context.finish();
    }
}
