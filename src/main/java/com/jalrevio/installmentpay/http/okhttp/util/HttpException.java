package com.jalrevio.installmentpay.http.okhttp.util;

import java.io.IOException;

/**
 * A failed request: an I/O error or an HTTP status other than 200.
 */
public class HttpException extends Exception {

    public HttpException(IOException cause) {
        super(cause);
    }

    public HttpException(int httpCode) {
        super("HTTP " + httpCode);
    }
}
