/*
 * Adapts a MessageHandler to Runnable: running it passes the stored message code to the handler,
 * and does nothing when the handler is null.
 */
package com.mivonor.duoshoubang.listener;

public class HandlerMessageRunnable implements Runnable{
    private final int what;
    private MessageHandler messageHandler;
    public HandlerMessageRunnable(int what, MessageHandler handler) {
        this.what = what;
        this.messageHandler = handler;
    }
    @Override
    public void run() {
        if (messageHandler != null) {
            messageHandler.handleMessage(what);
        }
    }
}
