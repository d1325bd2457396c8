/*
 * Click handler that shows the repayment plan list from the activity's planInfo; planInfo must
 * already be set, or the click throws NullPointerException.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class RepayPlanClickListener implements View.OnClickListener {
    final LLInstalmentActivity context;

    RepayPlanClickListener(LLInstalmentActivity activity) {
        this.context = activity;
    }

    @Override
    public void onClick(View v) {
        this.context.showRepayPlan(this.context.planInfo.getRepayPlanList());
    }
}
