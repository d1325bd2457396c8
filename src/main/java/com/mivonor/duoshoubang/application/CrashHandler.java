/*
 * Process-wide uncaught-exception handler kept as a lazily created singleton. It logs each crash
 * and then hands it to the handler that was the default before init; if there was none, it
 * finishes all activities and exits.
 */
package com.mivonor.duoshoubang.application;

import android.content.Context;

import com.mivonor.duoshoubang.util.LogUtil;

/**
 * 异常捕获处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "GLCrashHandler";
    private static volatile CrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Double-checked locking on the volatile field creates only one instance, even under
     * concurrent first calls.
     */
    public static CrashHandler getInstance() {
        if (null == instance) {
            synchronized (CrashHandler.class) {
                if (null == instance) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /***
     * 初始化
     */
    public void init(Context context) {
        this.mContext = context;
        // Must be read before the replacement below, or this handler would chain to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置默认的异常捕获类 为当前类
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String errorMsg = throwable.getMessage();

        LogUtil.error(TAG, errorMsg);
        throwable.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // Used only when no earlier handler exists.
            MyApplication.getInstance().finishAll();
            System.exit(1);
        }

    }

}
