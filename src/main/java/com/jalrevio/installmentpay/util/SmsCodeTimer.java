/*
 * Countdown for a button that requests an SMS code. On each tick it disables the button and shows
 * the disabled background and the remaining seconds. onFinish re-enables the button with its
 * normal background and label. As with any CountDownTimer, nothing happens until start() is
 * called.
 */
package com.jalrevio.installmentpay.util;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.Button;

public class SmsCodeTimer extends CountDownTimer {

    private long interval;
    private Button button;
    /**
     * Ticks arrive slightly before each whole second, so adding 100 ms before the integer division
     * rounds up. With an interval of 1000 and 59,950 ms left, (59,950+100)/1000 shows "60秒"
     * instead of 59.
     */
    private long tickOffset = 100;
    private Drawable normalBackground;
    private Drawable disabledBackground;

    public SmsCodeTimer(long millisInFuture, long countDownInterval,Button button, Drawable normalBackground, Drawable disabledBackground) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Kept to convert remaining milliseconds into the displayed units in onTick.
        interval = countDownInterval;
        this.normalBackground = normalBackground;
        this.disabledBackground = disabledBackground;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setBackgroundDrawable(disabledBackground);
        button.setText((millisUntilFinished + tickOffset)/interval+"秒");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("获取验证码");
        button.setBackgroundDrawable(normalBackground);
    }
}
