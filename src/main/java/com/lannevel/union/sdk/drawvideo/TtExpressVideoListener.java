/*
 * Forwards video events of tt express ads to the owner's video listener and event reporting.
 * Unlike the scene 1 draw listener, it runs no countdown and leaves videoTimer alone.
 */
package com.lannevel.union.sdk.drawvideo;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;

final class TtExpressVideoListener implements TTNativeExpressAd.ExpressVideoAdListener {
    final DrawVideoAdImpl owner;

    TtExpressVideoListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    /**
     * Retry clicks are ignored.
     */
    @Override
    public void onClickRetry() {
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        // Progress is passed to the app unchanged.
        if (owner.videoListener != null) {
            owner.videoListener.onProgressUpdate(current, duration);
        }
    }

    @Override
    public void onVideoAdComplete() {
        AdEventReporter.reportVideoComplete(owner.adInfo);
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoAdContinuePlay() {
        // Continue restamps videoStartTime, so the next pause reports only the time since this
        // resume.
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdContinuePlay();
        }
    }

    @Override
    public void onVideoAdPaused() {
        // Pause duration is measured from the last start or resume, and videoStartTime is then zeroed.
        AdEventReporter.reportVideoPause(owner.adInfo, System.currentTimeMillis() - owner.videoStartTime);
        owner.videoStartTime = 0;
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoAdStartPlay() {
        // Start stamps videoStartTime for the first pause report.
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
        // Errors reach the app first and are then reported under source tt, with the codes joined
        // as errorCode:extraCode.
        AdEventReporter.reportError(owner.adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
    }

    @Override
    public void onVideoLoad() {
        if (owner.videoListener != null) {
            owner.videoListener.onVideoLoad();
        }
    }
}
