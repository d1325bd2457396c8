/*
 * Closes any open dialog, then opens the option dialog for education level, whose chosen entry is
 * written into educationText.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoEducationClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoEducationClickListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog();
        this.activity.showOptionDialog("选择文化程度", this.activity.educationOptions, this.activity.educationText);
    }
}
