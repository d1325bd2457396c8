/*
 * Closes any open dialog, then opens the option dialog for income level, whose chosen entry is
 * written into incomeText.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoIncomeClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoIncomeClickListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog();
        this.activity.showOptionDialog("选择收入水平", this.activity.incomeOptions, this.activity.incomeText);
    }
}
