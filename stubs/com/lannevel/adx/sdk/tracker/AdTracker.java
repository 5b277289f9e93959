/*
 * Stand-in for the adx SDK (outside code, not rebuilt here): its event tracker. The real one sends
 * events to the ad server; this one logs them through BLogger.
 */
package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.util.Map;

public final class AdTracker {
    public static final String TAG = "ADX_TRACKER";

    private AdTracker() {
    }

    public static void track(String event, Map<String, String> params) {
        BLogger.d(TAG, event + " " + params);
    }
}
