/*
 * Receives the ticks posted by VerifyCodeCountdownTask on the looper of the thread that
 * constructed it, turning each into a status poll or the timeout exit.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Handler;
import android.os.Message;

import com.jalrevio.installmentpay.helper.ActivityNavigator;

class VerifyCodeTimeoutHandler extends Handler {
    final LLVerifyCodeActivity activity;

    VerifyCodeTimeoutHandler(LLVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A positive what means attempts remain, so each such tick makes one status poll; the tick
        // carrying 0 ends polling.
        if (msg.what > 0) {
            this.activity.pollStatus();
            return;
        }
        // No attempts left: give up and report a timeout
        this.activity.pollTimer.cancel();
        // A timeout is reported as a network error with a fixed message.
        this.activity.extras.putBoolean("isNetError", true);
        this.activity.extras.putString("errorMsg", "支付超时，请重新支付");
        ActivityNavigator.start(this.activity.activity, LLInstalmentFailedActivity.class, this.activity.extras);
        this.activity.activity.finish();
    }
}
