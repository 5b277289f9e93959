/*
 * Forwards ks draw ad callbacks to the owner's app listeners and event reporting. In scene 1 it
 * also drives the countdown label with KsStartTimer and KsResumeTimer through the shared static
 * videoTimer. Start stamps videoStartTime and resets remainingMillis to the full duration, and
 * pause reports play time and cancels the timer. Resume builds a new timer from whatever
 * remainingMillis is left.
 */
package com.lannevel.union.sdk.drawvideo;

import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.AdLoadManager;

final class KsInteractionListener implements KsDrawAd.AdInteractionListener {
    final DrawVideoAdImpl owner;

    KsInteractionListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onAdClicked() {
        // A click notifies the app before it is reported.
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdClick(null, 0);
        }
        AdEventReporter.reportClick(owner.adInfo);
    }

    @Override
    public void onAdShow() {
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdShow(null, 0);
        }
        AdEventReporter.reportShow(owner.adInfo);
        AdEventReporter.reportShowStat(owner.adInfo);
        // Each show asks AdLoadManager to preloadDrawAdWf for the owner's slot.
        AdLoadManager.getInstance().preloadDrawAdWf(owner.adSlot);
    }

    @Override
    public void onVideoPlayEnd() {
        AdEventReporter.reportVideoComplete(owner.adInfo);
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoPlayError() {
        if (owner.videoListener != null) {
            // The ks callback carries no error code, so 403 is passed as both codes and reported
            // as 403:403.
            owner.videoListener.onVideoError(403, 403);
        }
        AdEventReporter.reportError(owner.adInfo.requestId, "ks", 60009, "403:403");
    }

    @Override
    public void onVideoPlayPause() {
        BLogger.d("UAD_LOG", "onVideoPlayPause");
        AdEventReporter.reportVideoPause(owner.adInfo, System.currentTimeMillis() - owner.videoStartTime);
        owner.videoStartTime = 0;
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdPaused();
        }
        // The timer is cancelled but kept; remainingMillis keeps the time left for
        // onVideoPlayResume.
        if (DrawVideoAdImpl.videoTimer != null) {
            DrawVideoAdImpl.videoTimer.cancel();
        }
    }

    @Override
    public void onVideoPlayResume() {
        BLogger.d("UAD_LOG", "onVideoPlayResume");
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdContinuePlay();
        }
        if (owner.scene == 1) {
            // Only resumes with time left get a new timer: a 15000 ms video paused after four
            // ticks restarts at 11000 ms.
            if (owner.adInfo != null && owner.remainingMillis > 0) {
                if (DrawVideoAdImpl.videoTimer != null) {
                    DrawVideoAdImpl.videoTimer.cancel();
                    DrawVideoAdImpl.videoTimer = null;
                }
                DrawVideoAdImpl.videoTimer = new KsResumeTimer(this, owner.remainingMillis);
                DrawVideoAdImpl.videoTimer.start();
            }
        }
    }

    @Override
    public void onVideoPlayStart() {
        owner.videoStartTime = System.currentTimeMillis();
        if (owner.videoListener != null) {
            owner.videoListener.onVideoAdStartPlay();
        }
        BLogger.d("UAD_LOG", "onVideoPlayStart");
        if (owner.scene == 1) {
            if (owner.adInfo != null && owner.adInfo.videoDurationMs > 0) {
                if (DrawVideoAdImpl.videoTimer != null) {
                    DrawVideoAdImpl.videoTimer.cancel();
                    DrawVideoAdImpl.videoTimer = null;
                }
                // A start always restarts from the full duration, dropping any time left from an
                // earlier play.
                owner.remainingMillis = (long) owner.adInfo.videoDurationMs;
                DrawVideoAdImpl.videoTimer = new KsStartTimer(this, owner.remainingMillis);

                DrawVideoAdImpl.videoTimer.start();
            }
        }
    }
}
