/*
 * Loads splash, full-screen video and draw ads from the ks SDK, which has no banner path. Each
 * load takes an AdInfo from the slot before calling KsAdLoad, so later changes the loaders make to
 * the slot do not affect it. On success, fill copies what ks served into that AdInfo, and the
 * callback gets onLoad, or onDrawLoad with a DrawVideoAdImpl for draw ads. On failure, the ks
 * error code and message go straight to the callback.
 */
package com.lannevel.union.sdk.adapter;

import com.kwad.sdk.api.KsAd;
import com.kwad.sdk.api.KsAdLoad;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;
import com.lannevel.union.sdk.loader.AdLoadStrategy;

/**
 * Loads the ks source through its SDK.
 */
public final class KsAdLoader {
    private KsAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, boolean cacheable) {
        // realSdkName and cacheable only appear in this log line.
        BLogger.d("UAD_LOG", "ks 开屏 unitId=" + slot.getUnitId() + " realSdkName=" + realSdkName + " cacheable=" + cacheable);
        final AdInfo info = AdLoadCallback.adInfo(slot, "ks");
        // Unlike the other splash adapters, this one passes no timeout to its SDK.
        KsAdLoad.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getUnitId(),
                listener(info, AdLoadCallback.splash("ks", listener, strategy)));
    }

    /**
     * Failures go to the holder's strategy, which reports them or retries with a backup.
     */
    public static void loadFullScreenVideo(UnionAdSlot slot, RewardVideoListenerHolder holder) {
        loadFullScreenVideo(slot, AdLoadCallback.holder("ks", holder));
    }

    public static void loadFullScreenVideo(UnionAdSlot slot, AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, "ks");
        KsAdLoad.loadFullScreenVideo(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), listener(info, callback));
    }

    public static void loadDraw(final UnionAdSlot slot, final AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, "ks");
        KsAdLoad.loadDraw(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new KsAdLoad.Listener<KsDrawAd>() {
            @Override
            public void onLoaded(KsDrawAd ksDrawAd) {
                fill(info, ksDrawAd);
                // The slot's scene is passed along so the draw wrapper knows where the ad is
                // shown.
                callback.onDrawLoad(new DrawVideoAdImpl(ksDrawAd, info, slot.getScene(), slot));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /** Fills info from the loaded ad and hands it on. */
    private static KsAdLoad.Listener<KsAd> listener(final AdInfo info, final AdLoadCallback callback) {
        return new KsAdLoad.Listener<KsAd>() {
            @Override
            public void onLoaded(KsAd ad) {
                fill(info, ad);
                callback.onLoad(info);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        };
    }

    /**
     * ks gives no icon, so iconUrl stays as it was.
     */
    private static void fill(AdInfo info, KsAd ad) {
        info.adId = ad.getAdId();
        info.title = ad.getTitle();
        info.appName = ad.getAppName();
        // For example, 20 becomes 20000 in videoDurationMs.
        info.videoDurationMs = ad.getVideoDuration() * 1000;
        if (ad.isAppAd()) {
            // Only app ads get a download tag, and it is the unit id the load used.
            info.downloadTag = info.unitId;
        }
    }
}
