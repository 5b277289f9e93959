package com.lannevel.union.sdk;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A loaded ad of any kind, known by its AdInfo.
 */
public abstract class UnionAd {
    private final AdInfo adInfo;

    protected UnionAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getCpm() {
        return adInfo.cpm;
    }

    public String getWfSort() {
        return adInfo.wfSort;
    }
}
