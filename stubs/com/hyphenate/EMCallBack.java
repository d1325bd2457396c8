package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK (a chat service; not served by any registry): the result
 * callback of a client call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
