/*
 * Passes tt express ad callbacks, view and type included, on to the owner's interaction listener.
 * This is where render success or failure from ttExpressAd.render() reaches the app.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.AdLoadManager;

final class TtExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final DrawVideoAdImpl owner;

    TtExpressInteractionListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdClick(view, type);
        }
        // Clicks notify the app first and are then reported.
        AdEventReporter.reportClick(owner.adInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdShow(view, type);
        }
        AdEventReporter.reportShow(owner.adInfo);
        AdEventReporter.reportShowStat(owner.adInfo);
        // Each show reports show and show-stat and asks AdLoadManager to preloadDrawAdWf for the
        // slot.
        AdLoadManager.getInstance().preloadDrawAdWf(owner.adSlot);
    }

    @Override
    public void onRenderFail(View view, String message, int code) {
        // Render results are only forwarded, not reported; with no listener set they are dropped.
        if (owner.interactionListener != null) {
            owner.interactionListener.onRenderFail(view, message, code);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (owner.interactionListener != null) {
            owner.interactionListener.onRenderSuccess(view, width, height);
        }
    }
}
