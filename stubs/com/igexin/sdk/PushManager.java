package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (not served by any registry): no push service runs here, so setup
 * calls do nothing, tag calls answer 20004 (service not initialised) and alias calls false.
 */
public class PushManager {

    /** The SDK's result code for "service not initialised". */
    private static final int SERVICE_NOT_READY = 20004;

    private static final PushManager sInstance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, Class userServiceClass) {
    }

    public void turnOnPush(Context context) {
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
    }

    public int setTag(Context context, Tag[] tags, String sn) {
        return SERVICE_NOT_READY;
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return false;
    }
}
