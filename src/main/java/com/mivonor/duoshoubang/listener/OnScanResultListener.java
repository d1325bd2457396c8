/*
 * Callback that receives a ZXing decode result together with a context and a thumbnail bitmap of
 * the scan.
 */
package com.mivonor.duoshoubang.listener;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * 扫描结果回调监听器
 * */
public interface OnScanResultListener {
    void onScanResult(Context context, Result result, Bitmap thumbnail);
}
