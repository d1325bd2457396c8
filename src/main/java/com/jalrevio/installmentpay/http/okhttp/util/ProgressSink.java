/*
 * Forwarding sink that counts the bytes passed through and reports them to the listener as a whole
 * percentage of the content length.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.jalrevio.installmentpay.http.okhttp.callback.ProgressListener;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class ProgressSink extends ForwardingSink {
    private long bytesWritten = 0;
    private long contentLength = 0;
    private ProgressListener listener;

    public ProgressSink(Sink delegate, long contentLength, ProgressListener listener) {
        super(delegate);
        this.contentLength = contentLength;
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        bytesWritten += byteCount;
        // Multiplies before dividing, in long arithmetic; for example, 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        int progress = (int) (bytesWritten * 100 / contentLength);

        if (listener != null)
            listener.onProgress(progress);

    }
}
