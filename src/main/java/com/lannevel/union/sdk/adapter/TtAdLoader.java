/*
 * Loads tt ads through a new TTAdLoader on each call, built on the context that AdUnionTool.init
 * stored. Each load takes an AdInfo from the slot under source tt before calling the SDK. A
 * Listener, or for draw ads a subclass of it, then fills that AdInfo from the served ad and calls
 * the callback's onLoad or onDrawLoad. Errors pass to the callback's onError as given. For splash
 * and banner, that callback moves the strategy to its next layer, and the listener only hears of
 * the error when no layer is left.
 */
package com.lannevel.union.sdk.adapter;

import com.bytedance.sdk.openadsdk.TTAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoader;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.DrawVideoAdImpl;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;
import com.lannevel.union.sdk.loader.AdLoadStrategy;

/**
 * The tt adapter: loads splash, banner, full-screen video and draw ads from the tt SDK.
 */
public final class TtAdLoader {
    /**
     * Used both as AdInfo.source and as the sdk name that the callbacks hand to the strategy.
     */
    private static final String SDK = "tt";

    private TtAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, long timeoutMillis, boolean cacheable) {
        BLogger.d("UAD_LOG", "tt splash " + slot.getUnitId() + " for " + realSdkName + " cacheable=" + cacheable);
        final AdInfo info = AdLoadCallback.adInfo(slot, SDK);
        // Unlike banner and full-screen loads, the splash load passes timeoutMillis to tt.
        loader().loadSplashAd(slot.getUnitId(),
                new Listener<TTNativeAd>(info, AdLoadCallback.splash(SDK, listener, strategy)), timeoutMillis);
    }

    public static void loadBanner(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, boolean enabled) {
        // Banner loads log under their own tag; realSdkName and enabled only appear here.
        BLogger.d("UAD_BANNER_LOG", "tt banner " + slot.getUnitId() + " for " + realSdkName + " enabled=" + enabled);
        final AdInfo info = AdLoadCallback.adInfo(slot, SDK);
        loader().loadBannerExpressAd(slot.getUnitId(),
                new Listener<TTNativeExpressAd>(info, AdLoadCallback.banner(SDK, listener, strategy)));
    }

    /**
     * Failures go to the holder's strategy, which reports them or retries with a backup.
     */
    public static void loadFullScreenVideo(UnionAdSlot slot, RewardVideoListenerHolder holder) {
        loadFullScreenVideo(slot, AdLoadCallback.holder(SDK, holder));
    }

    public static void loadFullScreenVideo(UnionAdSlot slot, AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, SDK);
        loader().loadFullScreenVideoAd(slot.getUnitId(), new Listener<TTFeedAd>(info, callback));
    }

    public static void loadDraw(final UnionAdSlot slot, final AdLoadCallback callback) {
        final AdInfo info = AdLoadCallback.adInfo(slot, SDK);
        // This subclass replaces onAdLoad so a draw ad reaches onDrawLoad as a DrawVideoAdImpl;
        // onError is inherited unchanged.
        loader().loadDrawFeedAd(slot.getUnitId(), new Listener<TTDrawFeedAd>(info, callback) {
            @Override
            public void onAdLoad(TTDrawFeedAd ad) {
                fill(info, ad);
                callback.onDrawLoad(new DrawVideoAdImpl(ad, info, slot));
            }
        });
    }

    private static TTAdLoader loader() {
        // The context is null until AdUnionTool.init has run.
        return new TTAdLoader(AdUnionTool.getAdTool().getContext());
    }

    /** Fills the AdInfo from what the SDK served. */
    private static void fill(AdInfo info, TTAd ad) {
        info.adId = ad.getAdId();
        info.title = ad.getTitle();
        info.appName = ad.getAppName();
        // For example, 12 becomes 12000 in videoDurationMs.
        info.videoDurationMs = ad.getVideoDuration() * 1000;
        // iconUrl is only set when tt serves an icon.
        if (ad.getIcon() != null) {
            info.iconUrl = ad.getIcon().getImageUrl();
        }
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Only download ads get a download tag: the unit id the load ran with.
            info.downloadTag = info.unitId;
        }
    }

    /** Hands one tt load's outcome to the callback. */
    private static class Listener<T extends TTAd> implements TTAdLoader.AdListener<T> {
        final AdInfo info;
        final AdLoadCallback callback;

        Listener(AdInfo info, AdLoadCallback callback) {
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void onAdLoad(T ad) {
            // The fill happens first, so the callback sees the filled AdInfo.
            fill(info, ad);
            callback.onLoad(info);
        }

        @Override
        public void onError(int code, String message) {
            callback.onError(code, message);
        }
    }
}
