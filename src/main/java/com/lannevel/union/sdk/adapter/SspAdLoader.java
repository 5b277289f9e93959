/*
 * Loads ads that the adx SDK serves. load is shared by the ssp, noah and smb sources: the source
 * name is passed to AdxAdLoader and written into AdInfo.source. As with the other adapters, the
 * AdInfo is taken from the slot before the request starts, is filled from the served ad, and is
 * then handed to the callback's onLoad, or to onDrawLoad for draw ads; errors pass through as
 * given.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.AdxAdLoader;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.standin.ServedAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;
import com.lannevel.union.sdk.loader.AdLoadStrategy;

/**
 * Loads the ssp source through the adx SDK. The noah and smb sources go the same way.
 */
public final class SspAdLoader {
    private SspAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, long timeoutMillis, boolean cacheable) {
        BLogger.d("UAD_LOG", "ssp 开屏 unitId=" + slot.getUnitId() + " realSdkName=" + realSdkName + " cacheable=" + cacheable);
        load("ssp", slot, AdLoadCallback.splash("ssp", listener, strategy));
    }

    public static void loadFullScreenVideo(UnionAdSlot slot, RewardVideoListenerHolder holder) {
        // Failures go to the holder's strategy, which reports them or retries with a backup.
        loadFullScreenVideo(slot, AdLoadCallback.holder("ssp", holder));
    }

    public static void loadFullScreenVideo(UnionAdSlot slot, AdLoadCallback callback) {
        load("ssp", slot, callback);
    }

    /** One splash or full-screen load of the named source through the adx SDK. */
    static void load(String source, UnionAdSlot slot, final AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, source);
        AdxAdLoader.load(source, slot.getUnitId(), new ServedAd.Callback() {
            @Override
            public void onServed(ServedAd ad) {
                // Only the id, title and app name come from the served ad; the other fields keep
                // what the slot gave.
                info.adId = ad.id;
                info.title = ad.title;
                info.appName = ad.appName;
                callback.onLoad(info);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public static void loadDraw(final UnionAdSlot slot, final AdLoadCallback callback) {
        // Draw ads are tagged with source adx, not ssp, so their AdInfo.source reads adx.
        final AdInfo info = AdLoadCallback.adInfo(slot, "adx");
        AdxAdLoader.loadDrawVideo(slot.getUnitId(), new AdxAdLoader.DrawListener() {
            @Override
            public void onLoad(LiquidDrawVideoAd ad) {
                info.adId = ad.getId();
                info.title = ad.getTitle();
                // For example, 30 becomes 30000 in videoDurationMs.
                info.videoDurationMs = ad.getDuration() * 1000;
                callback.onDrawLoad(new DrawVideoAdImpl(ad, info, slot));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
