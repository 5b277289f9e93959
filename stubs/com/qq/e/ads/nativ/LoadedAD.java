/*
 * Stand-in for the gdt ad SDK (outside code, not the real thing): an ad that {@link AdLoad}
 * delivers, as the app reads it.
 */
package com.qq.e.ads.nativ;

import com.lannevel.standin.ServedAd;

public class LoadedAD {
    final ServedAd ad;
    private final boolean video;

    LoadedAD(ServedAd ad, boolean video) {
        this.ad = ad;
        this.video = video;
    }

    public String getId() {
        return ad.id;
    }

    public String getTitle() {
        return ad.title;
    }

    /** Null for an ad that downloads no app. */
    public AppInfo getAppMiitInfo() {
        return ad.appAd ? new AppInfo(ad.appName) : null;
    }

    public boolean isAppAd() {
        return ad.appAd;
    }

    /** The stand-in fetches no images. */
    public String getIconUrl() {
        return null;
    }

    /** In seconds; 0 for an ad without video. */
    public int getVideoDuration() {
        return video ? (int) (ad.durationMs / 1000) : 0;
    }
}
