/*
 * Forwards video events of tt draw ads in the full layout (scenes other than 1 to 3) to the
 * owner's video listener and event reporting; no countdown runs on this path.
 */
package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtFeedVideoListener implements TTFeedAd.VideoAdListener {
    final DrawVideoAdImpl owner;

    TtFeedVideoListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // The current position and duration go to the app unchanged.
        if (owner.videoListener != null) {
            owner.videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    public void onVideoAdComplete(TTFeedAd ad) {
        // Completion is reported before the app is told.
        AdEventReporter.reportVideoComplete(owner.adInfo);
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoAdContinuePlay(TTFeedAd ad) {
        // Resuming restamps videoStartTime, so a pause after a resume covers only the time since
        // then.
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    public void onVideoAdPaused(TTFeedAd ad) {
        // Pause duration is measured from the last start or resume, and videoStartTime is then zeroed.
        AdEventReporter.reportVideoPause(owner.adInfo, System.currentTimeMillis() - owner.videoStartTime);
        owner.videoStartTime = 0;
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoAdStartPlay(TTFeedAd ad) {
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdStartPlay();
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (owner.videoListener != null) {
            owner.videoListener.onVideoError(errorCode, extraCode);
        }
        // Reported under source tt with the codes joined as errorCode:extraCode, so 3 and -1 give
        // 3:-1.
        AdEventReporter.reportError(owner.adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoLoad(TTFeedAd ad) {
        if (owner.videoListener != null) {
            owner.videoListener.onVideoLoad();
        }
    }
}
