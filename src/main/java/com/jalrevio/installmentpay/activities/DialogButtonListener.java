/*
 * Click handler for a message dialog's button: it picks a follow-up action from the result code,
 * always dismisses the dialog, and finishes the activity only when the finish flag was set.
 */
package com.jalrevio.installmentpay.activities;

import android.app.AlertDialog;
import android.view.View;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class DialogButtonListener implements View.OnClickListener {
    final LLBaseActivity context;
    final String code;
    final String message;
    final AlertDialog dialog;
    final boolean finish;

    DialogButtonListener(LLBaseActivity activity, String code, String message, AlertDialog alertDialog, boolean finish) {
        this.context = activity;
        this.code = code;
        this.message = message;
        this.dialog = alertDialog;
        this.finish = finish;
    }

    @Override
    public void onClick(View v) {
        // Code 4012 opens the success screen without extras, IP0003 opens the failure screen
        // carrying the stored message, and 1001 calls relogin; any other code only dismisses the
        // dialog.
        if ("4012".equals(this.code)) {
            ActivityNavigator.start(context.context, LLInstalmentSuccessActivity.class);
        } else if ("IP0003".equals(this.code)) {
            this.context.extras.putBoolean("isNetError", false);
            this.context.extras.putString("errorMsg", this.message);
            ActivityNavigator.start(this.context.context, LLInstalmentFailedActivity.class, this.context.extras);
        } else if ("1001".equals(this.code)) {
            this.context.relogin();
        }
        // Dismiss runs after any navigation and before the optional finish, whatever the code.
        this.dialog.dismiss();
        if (this.finish) {
            this.context.context.finish();
        }
    }
}
