/*
 * Handles ad interaction callbacks for tt draw ads in the full layout (scenes other than 1 to 3),
 * registered on drawHolder's container, button and action text.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.AdLoadManager;

final class TtDrawInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawVideoAdImpl owner;

    TtDrawInteractionListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
    }

    /**
     * Only creative clicks are reported, and the report goes out before the app hears of the
     * click; plain clicks send nothing.
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        AdEventReporter.reportClick(owner.adInfo);
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdClick(view, 0);
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdShow(null, 0);
        }
        AdEventReporter.reportShow(owner.adInfo);
        AdEventReporter.reportShowStat(owner.adInfo);
        // Each show also asks AdLoadManager to preloadDrawAdWf for the owner's slot.
        AdLoadManager.getInstance().preloadDrawAdWf(owner.adSlot);
    }
}
