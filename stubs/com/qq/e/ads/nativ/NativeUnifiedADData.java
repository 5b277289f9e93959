/*
 * Stand-in for the gdt ad SDK (outside code, not the real thing): a draw ad that the app lays out
 * itself and binds to its views.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.standin.AdPlayback;
import com.lannevel.standin.ServedAd;
import com.qq.e.ads.cfg.VideoOption;

import java.util.List;

public class NativeUnifiedADData extends LoadedAD {
    private final AdPlayback playback;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private int appStatus;
    private int progress;

    NativeUnifiedADData(ServedAd ad) {
        super(ad, true);
        playback = new AdPlayback(ad);
        playback.setEvents(new AdPlayback.Events() {
            @Override
            public void onShow() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }

            @Override
            public void onVideoStart() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoResume();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompleted();
                }
            }

            @Override
            public void onDownloadProgress(int percent) {
                statusChanged(4, percent);
            }

            @Override
            public void onDownloadFinish() {
                statusChanged(8, 100);
            }
        });
    }

    private void statusChanged(int status, int percent) {
        appStatus = status;
        progress = percent;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    /** Exposed while the container is attached to a window; a click on any listed view is the ad's click. */
    public void bindAdToView(Context context, FrameLayout container, FrameLayout.LayoutParams params,
                             List<View> clickableViews, List<View> creativeViews) {
        playback.watch(container);
        playback.registerClicks(clickableViews);
        playback.registerClicks(creativeViews);
    }

    /** The video plays with the bound container's exposure. */
    public void bindMediaView(FrameLayout mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        listener.onVideoLoaded((int) ad.durationMs);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /** 2: a video ad, the only kind the stand-in serves. */
    public int getAdPatternType() {
        return 2;
    }

    /** 0 before a download, 4 while downloading, 8 when downloaded. */
    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void resume() {
    }

    public void destroy() {
        playback.release();
    }
}
