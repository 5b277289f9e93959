/*
 * Sends a download event through the adx tracker, carrying the ad's fields from
 * AdEventReporter.params plus the download tag.
 */
package com.lannevel.union.sdk.download;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.Map;

/**
 * Reports a finished app download under the ad's download tag.
 */
public final class AdDownloadReporter {
    private AdDownloadReporter() {
    }

    public static void reportDownload(String downloadTag, AdInfo adInfo) {
        Map<String, String> params = AdEventReporter.params(adInfo);
        // The tag is added after the ad's fields, so it comes last in the map's insertion order.
        params.put("downloadTag", downloadTag);
        AdTracker.track("download", params);
    }
}
