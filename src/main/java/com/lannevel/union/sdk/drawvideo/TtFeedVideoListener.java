package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * Video listener for the tt detail-card layout. It forwards to videoListener and reports
 * completion, pauses and errors. It runs no countdown.
 */
final class TtFeedVideoListener implements TTFeedAd.VideoAdListener {
    final DrawVideoAdImpl owner;

    TtFeedVideoListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onProgressUpdate(long j, long j2) {
        if (owner.videoListener != null) {
            owner.videoListener.onProgressUpdate(j, j2);
        }
    }

    @Override
    public void onVideoAdComplete(TTFeedAd tTFeedAd) {
        AdEventReporter.reportVideoComplete(owner.adInfo);
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd tTFeedAd) {
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd tTFeedAd) {
        // Pause duration is measured from the last start or resume, and videoStartTime is then zeroed.
        AdEventReporter.reportVideoPause(owner.adInfo, System.currentTimeMillis() - owner.videoStartTime);
        owner.videoStartTime = 0;
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd tTFeedAd) {
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoError(int i, int i2) {
        if (owner.videoListener != null) {
            owner.videoListener.onVideoError(i, i2);
        }
        // Errors are reported as "first:second" codes, e.g. 2 and 5 give "2:5".
        AdEventReporter.reportError(owner.adInfo.requestId, "tt", 60009, i + ":" + i2);
    }

    @Override
    public void onVideoLoad(TTFeedAd tTFeedAd) {
        if (owner.videoListener != null) {
            owner.videoListener.onVideoLoad();
        }
    }
}
