/*
 * Runs a one-shot banner fallback: after a load fails, loadNextCandidate picks the other of the
 * two networks, and loadBackupSdk fetches one banner from it using the slot's configured unit id.
 * The slot and listener given at construction are shared with the adapter. The adapter receives no
 * strategy object, so no further fallback step is driven from here. One call to loadNextCandidate
 * makes isExhausted true, and the remaining callbacks do nothing.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;

public final class BannerLoader implements AdLoadStrategy {

    private UnionAdSlot slot;
    private UnionBannerAd.UnionBannerAdListener listener;
    private boolean loaded;

    public BannerLoader(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void loadNextCandidate(String fallbackSdk) {
        // Set before loadBackupSdk checks slot and listener, so the loader counts as exhausted
        // after one attempt even if no request was made.
        loaded = true;
        // Switch to the other SDK than the one that failed
        String nextSdk;
        // The match ignores case: "tt" or "TT" leads to gdt, while "gdt", any other value or null
        // leads to tt.
        if ("tt".equalsIgnoreCase(fallbackSdk)) {
            nextSdk = "__sdk__gdt";
        } else {
            nextSdk = "__sdk__tt";
        }
        loadBackupSdk(nextSdk, fallbackSdk);
    }

    @Override
    public void loadBackupSdk(String sdkName, String realSdkName) {
        if (slot == null || listener == null) {
            return;
        }
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadBanner(slot, listener, null, "", false);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadBanner(slot, listener, null, realSdkName, false);
        }
    }

    @Override
    public boolean onLoadError(int errorCode, String errorMessage) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        return loaded;
    }

    @Override
    public void onAdLoaded(Object ad) {
    }

    @Override
    public void onRetrySdk(String sdkName) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdListLoaded(java.util.List<String> gdtNativeAds, UnionRewardVideoAd ad) {
    }
}
