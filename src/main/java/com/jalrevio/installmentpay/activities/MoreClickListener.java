/*
 * Click handler that opens LLBrowserActivity on a fixed page. The address goes into the activity's
 * shared extras under url, overwriting any earlier value, and the whole bundle is passed on.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class MoreClickListener implements View.OnClickListener {
    final LLBaseActivity context;

    MoreClickListener(LLBaseActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.extras.putString("url", "https://static.checkout.example/instalment/more/instalment_more.html");
        ActivityNavigator.start(this.context.context, LLBrowserActivity.class, this.context.extras);
    }
}
