package com.lannevel.union.sdk.adapter;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;
import com.lannevel.union.sdk.loader.AdLoadStrategy;

import java.util.UUID;

/**
 * Hands one SDK load's outcome on in the form its caller asked for. The adapters fill the AdInfo
 * that {@link #adInfo} starts from the slot, and call {@link #onLoad} (or {@link #onDrawLoad}) or
 * {@link #onError}.
 */
public abstract class AdLoadCallback {

    /**
     * The layer being loaded, taken from the slot when the load starts: the loaders change the
     * slot for their next layer while this one is still loading.
     */
    static AdInfo adInfo(UnionAdSlot slot, String sdk) {
        AdInfo info = new AdInfo();
        info.source = sdk;
        info.requestId = UUID.randomUUID().toString();
        info.unitId = slot.getUnitId();
        info.cpm = slot.getCpm();
        info.wfSort = slot.getWf_sort();
        info.validMillis = slot.getValid_time();
        return info;
    }

    public void onLoad(AdInfo info) {
    }

    public void onDrawLoad(UnionDrawVideoAd ad) {
    }

    public abstract void onError(int code, String message);

    /**
     * After a failure the strategy, while it has a layer left, loads it; else the listener gets
     * the error.
     */
    private static boolean loadNext(AdLoadStrategy strategy, String sdk) {
        if (strategy != null && !strategy.isExhausted()) {
            strategy.loadNextCandidate(sdk);
            return true;
        }
        return false;
    }

    static AdLoadCallback splash(final String sdk, final UnionSplashAd.UnionSplashAdListener listener,
                                 final AdLoadStrategy strategy) {
        return new AdLoadCallback() {
            @Override
            public void onLoad(AdInfo info) {
                listener.onLoad(new UnionSplashAd(info));
            }

            @Override
            public void onError(int code, String message) {
                if (!loadNext(strategy, sdk)) {
                    listener.onError(code, message);
                }
            }
        };
    }

    static AdLoadCallback banner(final String sdk, final UnionBannerAd.UnionBannerAdListener listener,
                                 final AdLoadStrategy strategy) {
        return new AdLoadCallback() {
            @Override
            public void onLoad(AdInfo info) {
                listener.onLoad(new UnionBannerAd(info));
            }

            @Override
            public void onError(int code, String message) {
                if (!loadNext(strategy, sdk)) {
                    listener.onError(code, message);
                }
            }
        };
    }

    /**
     * The reward fallback's path: the holder's strategy gets the ad, or the error and, while it
     * has a backup left, the retry.
     */
    static AdLoadCallback holder(final String sdk, final RewardVideoListenerHolder holder) {
        return new AdLoadCallback() {
            @Override
            public void onLoad(AdInfo info) {
                holder.adLoadStrategy.onAdLoaded(new UnionRewardVideoAd(info));
            }

            @Override
            public void onError(int code, String message) {
                if (!holder.adLoadStrategy.onLoadError(code, message)) {
                    holder.adLoadStrategy.onRetrySdk(sdk);
                }
            }
        };
    }

    public static AdLoadCallback fullScreen(final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener) {
        return new AdLoadCallback() {
            @Override
            public void onLoad(AdInfo info) {
                listener.onLoad(new UnionFullScreenVideoAd(info));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        };
    }
}
