package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): the SDK's context holder. Nothing
 * sets it here, so it stays null.
 */
public class DeviceConfig {
    public static Context context;
}
