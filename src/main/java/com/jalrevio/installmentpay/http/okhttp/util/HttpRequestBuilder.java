/*
 * Fluent builder that collects a path, a method, headers, a tag, params and files, then turns them
 * into a RequestInfo that wraps an OkHttp Request. buildRequestInfo picks the method, GET when
 * unset, and applies the params to match it. GET adds them as a query string. POST sends a form
 * body, or a multipart body after addPart. PUT sends a form body, and DELETE replaces any body.
 * path() must be called first, since it sets the url that buildRequestInfo requires.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 支持Get, Post, Put, Delete请求的封装
 */

public class HttpRequestBuilder {
    /**
     * Collects headers, tag and any body. The url is applied only in buildRequestInfo.
     */
    Request.Builder requestBuilder;
    private HttpMethod method;
    private String url;
    private boolean multipart = false;
    private List<FormFile> parts;
    private HashMap<String,String> params;
    private boolean hasFile;
    private String fileKey;
    private String fileName;
    private Context mContext;

    public HttpRequestBuilder(Context context) {
        params = new HashMap<>();
        requestBuilder = new Request.Builder();
        parts = new ArrayList<>();
        mContext = context;
    }

    public HttpRequestBuilder path(String path) {
        // The base url comes from system property installment.base.url, or a built-in default when
        // unset. The path is joined to it without adding a separator.
        this.url = System.getProperty("installment.base.url", "https://pay-sdk.example/sdk_api/") + path;
        return this;
    }

    public HttpRequestBuilder addHeader2(String key, String value) {
        // Uses addHeader, so adding the same name twice sends both values.
        requestBuilder.addHeader(key, value);
        return this;
    }

    public HttpRequestBuilder addJsonHeaders() {
        requestBuilder.addHeader("Accept", "application/json").addHeader("Content-Type", "application/json; charset=UTF-8");
        return this;
    }

    public HttpRequestBuilder addPart(FormFile fff){
        parts.add(fff);
        // Makes a POST build a multipart body from all parts and params; other methods ignore the
        // parts.
        multipart = true;
        return this;
    }

    public HttpRequestBuilder tag(Object tag) {
        requestBuilder.tag(tag);
        return this;
    }

    /**
     * Sets POST directly on the builder. buildRequestInfo replaces it for POST with params or parts, PUT
     * with params, and DELETE.
     */
    public HttpRequestBuilder body(RequestBody body) {
        requestBuilder.post(body);
        return this;
    }

    public HttpRequestBuilder addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * A null object leaves the body unchanged. The JSON body survives buildRequestInfo only if
     * nothing replaces it there. It is replaced by POST with non-empty params or with any part, by
     * PUT with params, and by DELETE.
     */
    public HttpRequestBuilder postJson(JSONObject req) {
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        if(null!=req) {
            RequestBody body = RequestBody.create(parse, req.toString());
            requestBuilder.post(body);
        }
        return this;
    }

    public HttpRequestBuilder putJson(JSONObject jsonObject) {
        MediaType parse = MediaType.parse("application/json; charset=utf-8");
        if(null!=jsonObject) {
            RequestBody body = RequestBody.create(parse, jsonObject.toString());
            requestBuilder.put(body);
        }
        return this;
    }

    /**
     * Only stores the key and name. GET and DELETE copy them onto the RequestInfo; POST and PUT
     * ignore them.
     */
    public HttpRequestBuilder setFile(String key, String filename){
        this.hasFile = true;
        this.fileKey = key;
        this.fileName = filename;
        return this;
    }

    public enum HttpMethod {
        GET, POST, DELETE, PUT
    }

    /**
     * Only chooses how params are applied. The HTTP verb comes from the last post, put or delete
     * set on requestBuilder. For example, postJson without setMethod still sends POST, with the
     * params appended to the url as a query.
     */
    public HttpRequestBuilder setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestInfo buildRequestInfo() {
        RequestInfo requestInfo = new RequestInfo();

        // Thrown when path() was never called.
        if (this.url == null) {
            throw new IllegalArgumentException("url is null");
        }

        if (this.method == null) {
            this.method = HttpMethod.GET;
        }

        if(this.method.name().equals(HttpMethod.GET.name())) {
            prepareGet(requestInfo);
        } else if(this.method.equals(HttpMethod.POST)) {
            preparePost();
        } else if(this.method.equals(HttpMethod.DELETE)) {
            prepareDelete(requestInfo);
        } else if (this.method.equals(HttpMethod.PUT)) {
            preparePut();
        }

        // The url is applied last so that the query string added for GET is included.
        requestInfo.setRequest(requestBuilder.url(this.url).build());
        return requestInfo;
    }

    private void prepareGet(RequestInfo requestInfo) {
        if (hasFile) {
            requestInfo.setKey(fileKey);
            requestInfo.setFileName(fileName);
        }
        // GET sends its params in the url, never in a body.
        this.url = appendQuery(this.url, this.params);
    }

    private void prepareDelete(RequestInfo requestInfo) {
        if (hasFile) {
            requestInfo.setKey(fileKey);
            requestInfo.setFileName(fileName);
        }
        // Replaces any body set earlier with a DELETE; params are not sent.
        deleteBody();
    }

    private void preparePut() {
        // With no params, a body set earlier by putJson is kept.
        putFormBody(requestBuilder, this.params);
    }

    private void preparePost() {
        if(!multipart)
            addFormBody(requestBuilder, this.params);
        else
            buildMultipart();
    }

    private void buildMultipart() {
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        multipartBuilder.type(MultipartBuilder.FORM);
        for (FormFile item : this.parts)
            addFilePart(multipartBuilder, item);

        // params is created in the constructor and never reassigned, so this always holds and the
        // multipart body is always posted; null values are sent as empty strings.
        if (this.params != null) {
            for(String key : this.params.keySet()) {
                String value = this.params.get(key);
                if (value == null) value = "";
                multipartBuilder.addFormDataPart(key, value);
            }

            requestBuilder.post(multipartBuilder.build());
        }
    }

    private static void addFilePart(MultipartBuilder builder, FormFile fff) {
        // Wraps each file in a ProgressRequestBody so that upload progress reaches the part's own
        // listener.
        ProgressRequestBody fileBody = new ProgressRequestBody(RequestBody.create(MediaType.parse(fff.getMediaType()), fff.getFile()), fff.getListener());
        builder.addFormDataPart(fff.getKey(), fff.getFileName(), fileBody).type(MultipartBuilder.FORM).build();
    }

    private void addFormBody(Request.Builder requestBuilder, Map<String, String> map) {
        FormEncodingBuilder formBody = new FormEncodingBuilder();

        // Empty params leave the body untouched, so a body set earlier by postJson or body() is
        // kept.
        if ((map == null) || (map.size() == 0)) {
            return;
        }

        for(String key : map.keySet()) {
            formBody.add(key, map.get(key));
        }

        requestBuilder.post(formBody.build());
    }

    private void putFormBody(Request.Builder requestBuilder, Map<String, String> map) {
        FormEncodingBuilder formBody = new FormEncodingBuilder();

        if ((map == null) || (map.size() == 0)) {
            return;
        }

        for(String key : map.keySet()) {
            formBody.add(key, map.get(key));
        }

        requestBuilder.put(formBody.build());
    }

    private String appendQuery(String url, Map<String, String> params) {
        if (params != null) {
            Set<String> keys = params.keySet();
            StringBuffer sbf = new StringBuffer();
            // With {a=1, b=2} this gives "url?a=1&b=2", in HashMap iteration order. Keys are
            // appended as given and values are percent-encoded.
            sbf.append(url).append("?");
            for (String key : keys) {
                sbf.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
            }
            // Drops the last character: the trailing "&", or the "?" when params is empty, which
            // gives back the plain url.
            url = sbf.subSequence(0, sbf.length()-1).toString();
        }
        return url;
    }

    private void deleteBody() { requestBuilder.delete(); }
}
