/*
 * Moves the person info screen forward by calling nextStep when the bound view is clicked.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoNextClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoNextClickListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.nextStep();
    }
}
