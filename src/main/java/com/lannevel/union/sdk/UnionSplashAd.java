/*
 * A loaded splash ad. Its listener's onError fires only when the waterfall strategy has no layer
 * left.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

public class UnionSplashAd extends UnionAd {

    public UnionSplashAd(AdInfo adInfo) {
        super(adInfo);
    }

    public interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);
    }
}
