/*
 * Singleton wrapper around one OkHttp client that sends requests asynchronously and delivers the
 * results on the main thread. Network callbacks wrap results in CallbackMessage objects and send
 * them to MainHandler, which switches on the what code. For code 1 the handler opens the response
 * envelope, parses the base entity and either parses its data with Gson into the ApiCallback's
 * responseType or reports failure. The other codes carry network failures and download progress,
 * finish or error. A synchronous execute exists for refetching images, and cancel(tag) stops calls
 * by tag.
 */
package com.jalrevio.installmentpay.http.okhttp.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.jalrevio.installmentpay.http.okhttp.callback.HttpListener;
import com.jalrevio.installmentpay.http.signer.EnvelopeCodec;
import com.jalrevio.installmentpay.util.LogUtil;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * HTTP请求封装
 */
@SuppressLint("HandlerLeak")
public class HttpClient {
    private static HttpClient instance;
    /**
     * Static but assigned only in the constructor, so the static executeAsync needs getInstance to
     * have run first; cancel does nothing until then.
     */
    private static OkHttpClient client;
    private Gson gson;
    /**
     * Bound to the main looper, so every ApiCallback and HttpListener method called below runs on
     * the main thread.
     */
    MainHandler mainHandler = new MainHandler(Looper.getMainLooper());

    /**
     * Payload for one handler message. The what codes are: 1 response data to decode, 2 network
     * failure, 3 progress, 4 download finished, 5 download error, 6 failure with code 9001.
     */
    class CallbackMessage<T> {
        private int what;
        /**
         * toMessage returns this same Message every time, so each CallbackMessage is meant to be
         * sent only once.
         */
        private Message message = new Message();
        ApiCallback<T> callback;
        HttpListener listener;
        HttpException error;
        String data;
        Object request;
        int progress;

        public CallbackMessage(int i) {
            this.what = i;
        }

        public Message toMessage() {
            message.what = what;
            message.obj = this;
            return message;
        }
    }

    private HttpClient() {
        client = new OkHttpClient();
        // Must run after the client is created and before it is used, because it installs the
        // socket factory on that client.
        init();
        client.setConnectTimeout(30, TimeUnit.SECONDS);//连接超时30秒
        client.setReadTimeout(60, TimeUnit.SECONDS);//读取超时60秒
        gson = new Gson();
    }

    /**
     * 使用系统默认的证书与主机名校验
     */
    private void init() {
        SSLContext sslContext = null;

        try {
            sslContext = SSLContext.getInstance("SSL");
            // Null key and trust managers make the context use the platform's default key store
            // and trust store.
            sslContext.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        client.setSslSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * Creates the instance lazily; the second null check inside the synchronized block stops two
     * threads from both constructing it.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sends any prepared request with a raw OkHttp callback and returns the Call, which the caller
     * can cancel.
     */
    public static Call executeAsync(Request request, Callback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public <T> void enqueueRequest(RequestInfo info, ApiCallback<T> callback) {
        if (callback == null)
            throw new NullPointerException("callback must not be null");
        // Wraps the ApiCallback in a ResponseCallback that is given this client; a null callback
        // fails here, before anything is sent.
        client.newCall(info.getRequest()).enqueue(new ResponseCallback(this, callback));
    }

    /**
     * Synchronous GET, used by ImageLoader to fetch an image again.
     */
    public Response execute(String url, Object tag) throws IOException {
        // Blocks the calling thread until the response arrives, so it must not run on the Android
        // main thread; the tag lets cancel(tag) stop it.
        return client.newCall(new Request.Builder().url(url).tag(tag).build()).execute();
    }

    /**
     * Cancels every queued or running call whose request was built with this tag.
     */
    public void cancel(Object tag) {
        if (client != null) {
            client.cancel(tag);
        }
    }

    /**
     * 不带解析的下载请求函数
     */
    public void enqueueWithListener(RequestInfo info, HttpListener listener) {
        // DownloadCallback also receives the RequestInfo, which carries the key and fileName that
        // setFile stored for GET and DELETE requests.
        client.newCall(info.getRequest()).enqueue(new DownloadCallback(this, info, listener));
    }

    /**
     * HttpClient异步请求时对结果集的处理
     */
    class MainHandler extends Handler {
        /**
         * Shared by all messages, all handled on the main thread. Codes 2 and 6 set the code and
         * message on the current object, while code 1 replaces it with the newly parsed entity.
         */
        private LLBaseEntity result = new LLBaseEntity();

        public MainHandler(Looper looper) {
            super(looper);
        }

        /**
         * 下载成功信息回调处理
         *
         * @param msg Message
         */
        private void downloadSuccess(Message msg) {
            CallbackMessage callback = (CallbackMessage) msg.obj;
            callback.listener.onFinish();
        }

        /**
         * 下载进度回调处理
         *
         * @param msg Message
         */
        private void downloadProgress(Message msg) {
            CallbackMessage callback = (CallbackMessage) msg.obj;
            callback.listener.onProgress(callback.progress);
        }

        private void execute(Message msg) {
            CallbackMessage callback = (CallbackMessage) msg.obj;
            Request request = (Request) callback.request;
            // Code 2 reports a network failure as result code 9999 with the message "network
            // error, please check the network".
            result.setResCode("9999");
            result.setResMsg("网络异常，请检查网络");
            callback.callback.onFailure(request, result);
        }

        /**
         * 下载错误信息回调处理
         *
         * @param msg Message
         */
        private void downloadFail(Message msg) {
            CallbackMessage callback = (CallbackMessage) msg.obj;
            callback.listener.onError(callback.error);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CallbackMessage callback = (CallbackMessage) msg.obj;
                // Opens the response envelope with the key from system property
                // installment.rsa.public.key, or with the built-in key when that property is
                // unset.
                String data = EnvelopeCodec.openEnvelope(callback.data, System.getProperty("installment.rsa.public.key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCoO65dkJ4aOmdrVYYmU5XQfMQyM4l9rAZAcV/bYSta5+t8seEHmn54PSyRnNI3Qkl/L2Ic6VkPP/C6TjIIS83CWQjylABqqBIuLn9+PK3MhsBoN2q4B+DqMm7hRo38x5mmp++Rl03VAaGMhXYy58xZF3Owk0+H59aCNgzGp1ipwwIDAQAB"));//解密
                LogUtil.log(data);
                result = JsonUtil.parseResponse(data);//解析BaseEntity内容
                // "0000" means success: the data field goes through String.valueOf and Gson into
                // the callback's responseType. A null data field becomes the text "null", which
                // Gson parses to null. Any other code passes the whole entity to onFailure.
                if ("0000".equals(result.getResCode())) {//如果结果码正常，将数据字符串解析为指定对象
                    Object resultData = gson.fromJson(String.valueOf(result.getData()), (Type) callback.callback.responseType);
                    callback.callback.onSuccess(resultData);
                } else {//如果结果码属于异常，直接返回失败回调
                    Request request = (Request) callback.request;
                    callback.callback.onFailure(request, result);
                }
            } else if (msg.what == 2) {
                execute(msg);
            } else if (msg.what == 3) {
                downloadProgress(msg);
            } else if (msg.what == 4) {
                downloadSuccess(msg);
            } else if (msg.what == 5) {
                downloadFail(msg);
            } else if (msg.what == 6) {
                CallbackMessage callback = (CallbackMessage) msg.obj;
                Request request = (Request) callback.request;
                // Code 6 reports a failure with both the code and the message set to "9001".
                result.setResCode("9001");
                result.setResMsg("9001");
                callback.callback.onFailure(request, result);
            }
        }
    }
}
