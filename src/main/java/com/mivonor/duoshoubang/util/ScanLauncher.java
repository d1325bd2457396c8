/*
 * Opens the QR capture screen with a mode flag and a result callback. The listener is stored
 * statically on CaptureActivity before the activity starts, so it is in place when the scan
 * completes. launchScannerAndHandle uses the second mode and sends each result to
 * QrCodeResultHandler.
 */
package com.mivonor.duoshoubang.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mivonor.duoshoubang.listener.OnScanResultListener;
import com.mivonor.duoshoubang.logic.QrCodeResultHandler;
import com.mivonor.duoshoubang.qrcode.CaptureActivity;
import com.google.zxing.Result;

/**
 * Scan launcher
 */
public class ScanLauncher {
    /* Disable create */
    private ScanLauncher() {
    }

    /**
     * Launch scanner
     *
     * @param context  Context
     * @param listener Scan result listener
     */
    public static void launchScanner(Context context, OnScanResultListener listener) {
        Intent intent = new Intent(context, CaptureActivity.class);
        // The param-value extra, 1 here and 2 in launchScannerAlt, is the only difference between
        // the two launchers.
        intent.putExtra("param-value", 1);
        // Set before startActivity because the callback is held in a static slot, not passed in
        // the Intent; a later launch replaces it.
        CaptureActivity.setScanListener(listener);
        context.startActivity(intent);
    }

    /**
     * Launch scanner
     *
     * @param context  Context
     * @param listener Scan result listener
     */
    public static void launchScannerAlt(Context context, OnScanResultListener listener) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("param-value", 2);
        CaptureActivity.setScanListener(listener);
        context.startActivity(intent);
    }

    /**
     * Launch scanner and handle result
     *
     * @param context Context
     */
    public static void launchScannerAndHandle(Context context) {
        launchScannerAlt(context, new OnScanResultListener() {
            @Override
            public void onScanResult(Context context, Result result, Bitmap barcode) {
                // Uses the context handed to the callback, which shadows the launching context.
                QrCodeResultHandler qrCodeResultHandler = new QrCodeResultHandler(context, result);
                qrCodeResultHandler.handleResult();
            }
        });
    }
}
