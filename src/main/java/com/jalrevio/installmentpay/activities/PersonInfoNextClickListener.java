package com.jalrevio.installmentpay.activities;

import android.view.View;

/**
 * Click handler that only delegates to the activity's nextStep.
 */
class PersonInfoNextClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoNextClickListener(LLPersonInfoActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        this.activity.nextStep();
    }
}
