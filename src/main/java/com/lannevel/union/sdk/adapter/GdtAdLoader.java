/*
 * Loads splash, banner, full-screen video and draw ads from the gdt SDK. Each load first turns the
 * slot into an AdInfo, taken before the SDK call so that later changes to the slot do not reach
 * it. On success, fill copies what the SDK served into that AdInfo, and the callback gets onLoad,
 * or onDrawLoad for draw ads. On failure, the SDK's error code and message go to the callback. For
 * splash and banner, that callback loads the strategy's next layer and only reports the error once
 * none is left.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;
import com.lannevel.union.sdk.loader.AdLoadStrategy;
import com.qq.e.ads.nativ.AdLoad;
import com.qq.e.ads.nativ.LoadedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

/**
 * Loads the gdt source through its SDK.
 */
public final class GdtAdLoader {
    private GdtAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, long timeoutMillis, boolean cacheable) {
        // realSdkName and cacheable only appear in this log line.
        BLogger.d("UAD_LOG", "gdt 开屏 unitId=" + slot.getUnitId() + " realSdkName=" + realSdkName + " cacheable=" + cacheable);
        final AdInfo info = AdLoadCallback.adInfo(slot, "gdt");
        // timeoutMillis goes to the gdt SDK as given.
        AdLoad.loadSplash(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), timeoutMillis,
                listener(info, AdLoadCallback.splash("gdt", listener, strategy)));
    }

    public static void loadBanner(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, boolean enabled) {
        BLogger.d("UAD_LOG", "gdt banner unitId=" + slot.getUnitId() + " realSdkName=" + realSdkName + " enabled=" + enabled);
        final AdInfo info = AdLoadCallback.adInfo(slot, "gdt");
        AdLoad.loadBanner(AdUnionTool.getAdTool().getContext(), slot.getUnitId(),
                listener(info, AdLoadCallback.banner("gdt", listener, strategy)));
    }

    /**
     * Failures of this load go to the holder's strategy, which decides whether to report the error
     * or retry with a backup.
     */
    public static void loadFullScreenVideo(UnionAdSlot slot, RewardVideoListenerHolder holder) {
        loadFullScreenVideo(slot, AdLoadCallback.holder("gdt", holder));
    }

    public static void loadFullScreenVideo(UnionAdSlot slot, AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, "gdt");
        AdLoad.loadFullScreenVideo(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), listener(info, callback));
    }

    public static void loadDraw(final UnionAdSlot slot, final AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, "gdt");
        // The draw path has its own listener so that it can wrap the data in a DrawVideoAdImpl
        // with the slot's scene instead of calling onLoad.
        AdLoad.loadDraw(AdUnionTool.getAdTool().getContext(), slot.getUnitId(), new AdLoad.Listener<NativeUnifiedADData>() {
            @Override
            public void onADLoaded(NativeUnifiedADData data) {
                // NativeUnifiedADData is filled through the same LoadedAD fill as the other
                // formats.
                fill(info, data);
                callback.onDrawLoad(new DrawVideoAdImpl(data, info, slot.getScene(), slot));
            }

            @Override
            public void onNoAD(AdError error) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        });
    }

    /** Fills info from the loaded ad and hands it on. */
    private static AdLoad.Listener<LoadedAD> listener(final AdInfo info, final AdLoadCallback callback) {
        return new AdLoad.Listener<LoadedAD>() {
            @Override
            public void onADLoaded(LoadedAD ad) {
                fill(info, ad);
                callback.onLoad(info);
            }

            @Override
            public void onNoAD(AdError error) {
                callback.onError(error.getErrorCode(), error.getErrorMsg());
            }
        };
    }

    /**
     * Sets the fields of the AdInfo that the adx tracking and the ad wrappers read later.
     */
    private static void fill(AdInfo info, LoadedAD ad) {
        info.adId = ad.getId();
        info.title = ad.getTitle();
        if (ad.getAppMiitInfo() != null) {
            // appName is only set when the ad carries MIIT app information; otherwise it keeps its
            // earlier value.
            info.appName = ad.getAppMiitInfo().getAppName();
        }
        // The SDK's duration is multiplied by 1000; for example, 15 becomes 15000 in
        // videoDurationMs.
        info.videoDurationMs = ad.getVideoDuration() * 1000;
        info.iconUrl = ad.getIconUrl();
        if (ad.isAppAd()) {
            // Only app ads get a download tag, and it is the unit id the load ran with.
            info.downloadTag = info.unitId;
        }
    }
}
