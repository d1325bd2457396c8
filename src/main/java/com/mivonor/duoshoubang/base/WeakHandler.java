/*
 * Handler that keeps only a weak reference to its owner. It forwards each message to the listener
 * while that owner is still reachable and drops messages once the owner has been collected.
 */
package com.mivonor.duoshoubang.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有目标对象的Handler，目标对象被回收后不再分发消息，避免内存泄漏
 */
public class WeakHandler<T> extends Handler {

    private final WeakReference<T> targetRef;
    private final MessageListener listener;

    public interface MessageListener {
        /**
         * 收到消息并处理
         * @param msg 消息
         */
        void handleMessage(Message msg);
    }

    /**
     * 构造函数
     * @param target 创建handler的activity或者fragment对象this
     * @param listener 监听
     */
    public WeakHandler(T target, MessageListener listener) {
        targetRef = new WeakReference<>(target);
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Checked per message rather than once, because the target can be collected while messages
        // are still queued.
        if (targetRef.get() == null) {
            return;
        }
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
