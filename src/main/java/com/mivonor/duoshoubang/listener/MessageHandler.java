/*
 * Callback that receives an integer message code, as HandlerMessageRunnable delivers it.
 */
package com.mivonor.duoshoubang.listener;

/**
 * 异步消息延查询处理接口回调
 * 
 */
public interface MessageHandler {
    void handleMessage(int what);
}
