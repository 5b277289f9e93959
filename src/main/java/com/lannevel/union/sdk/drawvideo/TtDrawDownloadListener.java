/*
 * Reports download events for tt draw ads in scenes 1 to 3 whose interaction type is download.
 * Start and finish are each reported at most once per listener instance.
 */
package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.download.AdDownloadReporter;

final class TtDrawDownloadListener implements TTAppDownloadListener {
    private boolean finishReported;
    private boolean activeReported;
    final DrawVideoAdImpl owner;

    TtDrawDownloadListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // onDownloadActive repeats while bytes arrive, so the flag limits reportDownloadStart to
        // the first call.
        if (!activeReported) {
            AdEventReporter.reportDownloadStart(owner.adInfo);
            activeReported = true;
        }
    }

    /**
     * Failures, pauses, idle and install send nothing.
     */
    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!finishReported) {
            // Finish is reported once. The extra AdDownloadReporter call needs adInfo for its
            // download tag, while reportDownloadFinish is called even when adInfo is null.
            AdEventReporter.reportDownloadFinish(owner.adInfo);
            if (owner.adInfo != null) {
                AdDownloadReporter.reportDownload(owner.adInfo.downloadTag, owner.adInfo);
            }
            finishReported = true;
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onInstalled(String fileName, String appName) {
    }
}
