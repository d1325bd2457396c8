package com.mivonor.duoshoubang.listener;

/**
 * Android 计时器时的监听回调接口
 */
public interface TimerListener extends ValueListener {
    void onStart();  //开始时的回调
    void onStop();  //停止时的回调
    void onFinish();  //结束时的回调
    void onTick(long millis);
    void onProgress(int viewId);  //进度变化时的回调
}
