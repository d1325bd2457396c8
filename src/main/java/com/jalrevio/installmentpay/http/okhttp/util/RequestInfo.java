/*
 * Pairs a built OkHttp Request with an optional form key and file name; HttpRequestBuilder fills
 * these in only for GET and DELETE after setFile.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import com.squareup.okhttp.Request;

public class RequestInfo {
    private Request request;
    /**
     * Null unless set; this class only carries them and never reads them itself.
     */
    private String key;
    private String fileName;

    public RequestInfo(Request request) {
        setRequest(request);
    }

    public RequestInfo() {
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
