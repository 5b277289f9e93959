/*
 * Stand-in for the ks ad SDK (outside code, not the real thing): an ad that {@link KsAdLoad}
 * delivers, as the app reads it.
 */
package com.kwad.sdk.api;

import com.lannevel.standin.ServedAd;

public class KsAd {
    final ServedAd ad;
    private final boolean video;

    KsAd(ServedAd ad, boolean video) {
        this.ad = ad;
        this.video = video;
    }

    public String getAdId() {
        return ad.id;
    }

    public String getTitle() {
        return ad.title;
    }

    /** Null for an ad that downloads no app. */
    public String getAppName() {
        return ad.appName;
    }

    public boolean isAppAd() {
        return ad.appAd;
    }

    /** In seconds; 0 for an ad without video. */
    public int getVideoDuration() {
        return video ? (int) (ad.durationMs / 1000) : 0;
    }
}
