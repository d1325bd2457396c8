package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK (not served by any registry): platform keys are accepted and
 * unused, as no share target exists here.
 */
public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
