/*
 * Posts one poll tick to the activity's handler each time the timer runs, counting down the
 * activity's remaining attempts.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Message;

import java.util.TimerTask;

class VerifyCodeCountdownTask extends TimerTask {
    final LLVerifyCodeActivity activity;

    VerifyCodeCountdownTask(LLVerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = new Message();
        LLVerifyCodeActivity target = this.activity;
        // Post-decrement: message.what gets the value before the decrease, so 3 attempts send 3,
        // 2, 1 and then 0.
        int i = target.maxAttempts;
        target.maxAttempts = i - 1;
        message.what = i;
        this.activity.handler.sendMessage(message);
    }
}
