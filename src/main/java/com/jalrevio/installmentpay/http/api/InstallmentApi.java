/*
 * A singleton that sends each installment-payment backend call as a JSON POST. Each public method
 * first stores its endpoint name in apiName. It then calls buildRequest, which reads that name as
 * the request path, adds JSON headers, the body and the tag, and keeps the result in
 * currentRequest. HttpClient queues the request with the caller's callback. The two steps must run
 * in that order, because buildRequest reads whatever apiName holds at that moment. A request's tag
 * is later the key for cancel.
 */
package com.jalrevio.installmentpay.http.api;

import android.content.Context;

import com.jalrevio.installmentpay.beans.LLApproveInfo;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.beans.LLCardBinInfo;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.beans.LLQueryApproveInfo;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.jalrevio.installmentpay.http.okhttp.util.HttpClient;
import com.jalrevio.installmentpay.http.okhttp.util.HttpRequestBuilder;
import com.jalrevio.installmentpay.http.okhttp.util.RequestInfo;

import org.json.JSONObject;

public class InstallmentApi {
    /**
     * Endpoint path for the next request; every public request method overwrites it just before
     * calling buildRequest.
     */
    private String apiName;
    /**
     * The most recently built request; it is written on each call and replaced by the next one.
     */
    private RequestInfo currentRequest;

    /**
     * Private so that the holder's INSTANCE is the only object, reached through getInstance.
     */
    private InstallmentApi() {
    }

    // 在访问InstallmentApi时，单例对象SingletonHolder，从而完成InstallmentApi的初始化
    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class only on the first getInstance call, so the instance
         * is created lazily and exactly once without explicit locking.
         */
        private static InstallmentApi INSTANCE = new InstallmentApi();
    }

    // 以当前的api名称构建POST请求，并记录为当前请求
    private RequestInfo buildRequest(String tag, Context context, JSONObject jsonObj) {
        // path(apiName) uses the name the caller just set; for example, after queryBankCard sets
        // "bankcard_query", the POST goes to that path. tag(tag) attaches the key that cancel
        // matches later.
        currentRequest = new HttpRequestBuilder(context).addJsonHeaders().path(apiName).setMethod(HttpRequestBuilder.HttpMethod.POST).postJson(jsonObj).tag(tag).buildRequestInfo();
        return currentRequest;
    }

    // 使用getInstance().init访问InstallmentApi对象的init方法
    public static InstallmentApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*
        参数：网络请求的标记tag、上下文context、网络请求的Json参数jsonObj、网络请求的回调callback
        作用：请求api名称为init的网络请求，通过HttpClient对象的enqueueRequest方法提交上述网络请求
    */
    public void init(String tag, Context context, JSONObject jsonObj, ApiCallback<LLInitInfo> callback) {
        apiName = "init";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    /**
     * This uses the same set-name-then-enqueue pattern as init; only the endpoint name and the
     * callback's response type change.
     */
    public void queryBankCard(String tag, Context context, JSONObject jsonObj, ApiCallback<LLCardBinInfo> callback) {
        apiName = "bankcard_query";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void verifyFourElement(String tag, Context context, JSONObject jsonObj, ApiCallback<LLFourElementInfo> callback) {
        apiName = "four_element_verify";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void supplementCustInfo(String tag, Context context, JSONObject jsonObj, ApiCallback<LLBaseInfo> callback) {
        apiName = "cust_info_supple";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void checkOcr(String tag, Context context, JSONObject jsonObj, ApiCallback<LLBaseInfo> callback) {
        apiName = "ocr_check";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void applyCredit(String tag, Context context, JSONObject jsonObj, ApiCallback<LLBaseInfo> callback) {
        apiName = "credit_apply";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void approveCredit(String tag, Context context, JSONObject jsonObj, ApiCallback<LLApproveInfo> callback) {
        apiName = "credit_approve";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void pay(String tag, Context context, JSONObject jsonObj, ApiCallback<LLConfirmInfo> callback) {
        apiName = "pay";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void queryApprove(String tag, Context context, JSONObject jsonObj, ApiCallback<LLQueryApproveInfo> callback) {
        apiName = "credit_result_query";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    public void queryResult(String tag, Context context, JSONObject jsonObj, ApiCallback<LLConfirmInfo> callback) {
        apiName = "result_query";
        HttpClient.getInstance().enqueueRequest(buildRequest(tag, context, jsonObj), callback);
    }

    /**
     * Pass the same tag string given to the request methods so that HttpClient can find the
     * requests carrying it.
     */
    public void cancel(Object tag) {
        HttpClient.getInstance().cancel(tag);
    }
}
