/*
 * Single-method callback that hands back one string value.
 */
package com.mivonor.duoshoubang.listener;

public interface StringCallback {
    void onStringResult(String value);
}
