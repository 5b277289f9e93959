/*
 * Runs a one-shot splash fallback: loadNextCandidate switches to the other of the two networks,
 * and loadBackupSdk requests one splash from it using the slot's configured unit id and the
 * timeout given at construction. The adapter is given no strategy object and caching off. After
 * the first loadNextCandidate call, isExhausted reports true, and the other callbacks do nothing.
 */
package com.lannevel.union.sdk.loader;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;

public final class SplashLoader implements AdLoadStrategy {

    private UnionAdSlot slot;
    private UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Forwarded unchanged to both adapters' splash load calls.
     */
    private long timeoutMillis;
    private boolean loaded;

    public SplashLoader(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeoutMs) {
        this.slot = slot;
        this.listener = listener;
        this.timeoutMillis = timeoutMs;
    }

    @Override
    public void loadNextCandidate(String fallbackSdk) {
        // Set before loadBackupSdk checks slot and listener, so the loader is exhausted after one
        // attempt even when no request was made.
        loaded = true;
        // Switch to the other SDK than the one that failed
        String nextSdk;
        // Example: "tt" in any case maps to __sdk__gdt, while "gdt", other values and null map to
        // __sdk__tt.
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
            GdtAdLoader.loadSplash(slot, listener, null, realSdkName, timeoutMillis, false);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplash(slot, listener, null, realSdkName, timeoutMillis, false);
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
