package com.jalrevio.installmentpay.http.okhttp.callback;

import com.jalrevio.installmentpay.http.okhttp.util.HttpException;

/***
 * 进度回调接口，用于文件传输
 *
 */
public interface HttpListener {
    /**
     * 以主线程方式回调
     *
     * @param progress　进度
     */
    public void onProgress(int progress);

    /**
     * 上传或下载成功时回调此函数
     */
    public void onFinish();

    /**
     * 出现异常时回调
     *
     * @param e 异常
     */
    public void onError(HttpException e);
}
