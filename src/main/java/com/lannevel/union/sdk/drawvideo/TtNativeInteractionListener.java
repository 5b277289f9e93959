/*
 * Handles ad interaction callbacks for tt draw ads in the compact layout of scenes 1 to 3. It
 * reports clicks and shows and slides in the scene 3 info bar.
 */
package com.lannevel.union.sdk.drawvideo;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.bidding.AdLoadManager;

final class TtNativeInteractionListener implements TTNativeAd.AdInteractionListener {
    final DrawVideoAdImpl owner;

    TtNativeInteractionListener(DrawVideoAdImpl drawVideoAdImpl) {
        owner = drawVideoAdImpl;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
    }

    /**
     * Only creative clicks are reported; onAdClicked sends nothing.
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
        AdLoadManager.getInstance().preloadDrawAdWf(owner.adSlot);
        // After release ttHolder is null, so the slide-in is skipped. In scene 3 the bar appears
        // 3000 ms after the show plus the task's own 500 ms.
        RelativeLayout rl = owner.ttHolder != null ? owner.ttHolder.adInfoContainer : null;
        if (rl != null) {
            try {
                if (owner.scene == 3) {
                    rl.postDelayed(new DrawAdSlideInTask(owner, rl), 3000);
                }
            } catch (Exception e) {

            }
        }
    }
}
