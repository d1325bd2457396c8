package com.jalrevio.installmentpay.http.okhttp.callback;

/**
 * Transfer progress, called on the thread that moves the bytes.
 */
public interface ProgressListener {
    void onProgress(int percent);
}
