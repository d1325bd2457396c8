package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for the Sensors Analytics SDK (not served by any registry): there is no analytics
 * service here, so the shared instance accepts identities and events and sends nothing.
 */
public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    private static SensorsDataAPI sInstance;

    private final String mServerUrl;
    private final DebugMode mDebugMode;

    private SensorsDataAPI(String serverUrl, DebugMode debugMode) {
        mServerUrl = serverUrl;
        mDebugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
                                                             String configureUrl, DebugMode debugMode) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI(serverUrl, debugMode);
        }
        return sInstance;
    }

    /** Never null: before the configuring call it hands out an instance with no server. */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            return new SensorsDataAPI(null, DebugMode.DEBUG_OFF);
        }
        return sInstance;
    }

    /** Null until the configuring call has run. */
    public static synchronized SensorsDataAPI sharedInstance() {
        return sInstance;
    }

    public void enableAutoTrack() {
    }

    public void identify(String distinctId) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean) {
    }
}
