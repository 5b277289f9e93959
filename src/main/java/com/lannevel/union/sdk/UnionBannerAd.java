/*
 * A loaded banner ad. Its listener gets onError only after the strategy has no layer left to try.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

public class UnionBannerAd extends UnionAd {

    public UnionBannerAd(AdInfo adInfo) {
        super(adInfo);
    }

    public interface UnionBannerAdListener {
        void onLoad(UnionBannerAd ad);

        void onError(int code, String message);
    }
}
