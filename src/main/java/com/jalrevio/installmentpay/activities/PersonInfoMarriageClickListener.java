/*
 * Closes any open dialog, then opens the option dialog for marital status, whose chosen entry is
 * written into marriageText.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoMarriageClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoMarriageClickListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog();
        this.activity.showOptionDialog("选择婚姻状况", this.activity.marriageOptions, this.activity.marriageText);
    }
}
