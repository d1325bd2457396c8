/*
 * Wraps another RequestBody, keeping its media type and length, and sends its bytes through a
 * ProgressSink so the listener hears what percentage has been written.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.jalrevio.installmentpay.http.okhttp.callback.ProgressListener;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {
    protected RequestBody body = null;
    protected ProgressListener listener = null;
    protected ProgressSink sink;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new ProgressSink is made on each writeTo, so a repeated write counts from zero again.
        // The flush is needed so the last buffered bytes reach the real sink and are counted.
        this.sink = new ProgressSink(sink, contentLength(), listener);
        BufferedSink bufferedSink = Okio.buffer(this.sink);
        body.writeTo(bufferedSink);
        bufferedSink.flush();
    }
}
