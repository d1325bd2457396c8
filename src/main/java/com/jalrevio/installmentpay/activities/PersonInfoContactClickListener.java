/*
 * Closes any open dialog, then opens the option dialog for contact relationship, whose chosen
 * entry is written into contactText.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoContactClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoContactClickListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog();
        this.activity.showOptionDialog("选择联系人关系", this.activity.contactOptions, this.activity.contactText);
    }
}
