/*
 * A loaded full-screen video ad. AdLoadCallback.fullScreen builds it, and its listener gets it
 * through onLoad.
 */
package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

public class UnionFullScreenVideoAd extends UnionAd {

    public UnionFullScreenVideoAd(AdInfo adInfo) {
        super(adInfo);
    }

    public interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}
