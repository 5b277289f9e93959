/*
 * A loaded reward video ad. requestBidding caches it for a bidding slot, sorted by ComparatorSort,
 * before its listener hears of it.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

public class UnionRewardVideoAd extends UnionAd {

    public UnionRewardVideoAd(AdInfo adInfo) {
        super(adInfo);
    }

    public interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String message);
    }
}
