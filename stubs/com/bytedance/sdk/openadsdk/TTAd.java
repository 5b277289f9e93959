/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): what every served tt ad has. Its
 * view fires the ad's events through AdPlayback.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.standin.AdPlayback;
import com.lannevel.standin.ServedAd;

public abstract class TTAd {
    /** An image of the ad; the stand-in serves none. */
    public interface Image {
        String getImageUrl();
    }

    final ServedAd ad;
    final AdPlayback playback;
    /** Shows and plays the ad while attached to a window. */
    final View view;
    private TTAppDownloadListener downloadListener;

    TTAd(Context context, ServedAd ad) {
        this.ad = ad;
        playback = new AdPlayback(ad);
        view = new FrameLayout(context);
        playback.watch(view);
    }

    public String getAdId() {
        return ad.id;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getAppName() {
        return ad.appName;
    }

    public Image getIcon() {
        return null;
    }

    /** In seconds. */
    public double getVideoDuration() {
        return ad.durationMs / 1000.0;
    }

    /** {@link TTAdConstant#INTERACTION_TYPE_DOWNLOAD} for an app ad, else 0 (opens a page). */
    public int getInteractionType() {
        return ad.appAd ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void destroy() {
        playback.release();
    }

    /** Passes the download events on; the subclasses add the others. */
    class Events implements AdPlayback.Events {
        @Override
        public void onDownloadProgress(int percent) {
            if (downloadListener != null) {
                downloadListener.onDownloadActive(100, percent, ad.appName + ".apk", ad.appName);
            }
        }

        @Override
        public void onDownloadFinish() {
            if (downloadListener != null) {
                downloadListener.onDownloadFinished(100, ad.appName + ".apk", ad.appName);
            }
        }
    }
}
