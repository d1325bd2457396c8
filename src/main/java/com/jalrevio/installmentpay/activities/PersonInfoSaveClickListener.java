/*
 * Submits the person info built by buildSaveInfo after closing any open dialog.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

class PersonInfoSaveClickListener implements View.OnClickListener {
    final LLPersonInfoActivity activity;

    PersonInfoSaveClickListener(LLPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissDialog();
        // loadOptions runs only on the first save, since the initialized flag is set right after
        // it.
        if (!this.activity.initialized) {
            this.activity.loadOptions();
            this.activity.initialized = true;
        }
        this.activity.submitInfo(this.activity.buildSaveInfo());
    }
}
