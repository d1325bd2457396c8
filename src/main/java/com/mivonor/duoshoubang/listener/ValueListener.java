/*
 * Callback notified with a new integer value; TimerListener extends it.
 */
package com.mivonor.duoshoubang.listener;

public interface ValueListener {
    public void onValueChanged(int value);
}
