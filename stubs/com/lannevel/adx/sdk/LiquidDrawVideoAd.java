/*
 * Stand-in for the adx SDK (outside code, not rebuilt here): its draw-video ad. Its view shows and
 * plays once attached to a window after startVideo(); a click on it is the ad's click.
 */
package com.lannevel.adx.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.standin.AdPlayback;
import com.lannevel.standin.ServedAd;

import java.util.Collections;

/**
 * Wraps a served ad in a FrameLayout made with the context from AdTool, which init sets; clicks
 * are wired at construction, but show and play begin only after startVideo().
 */
public final class LiquidDrawVideoAd {
    private final ServedAd ad;
    private final AdPlayback playback;
    private final FrameLayout view;
    private InteractionListener listener;

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderFail(View view, String msg, int code);
    }

    LiquidDrawVideoAd(ServedAd ad) {
        this.ad = ad;
        view = new FrameLayout(AdTool.getAdTool().getContext());
        playback = new AdPlayback(ad);
        playback.setEvents(new AdPlayback.Events() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(view, 0);
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(view, 0);
                }
            }
        });
        playback.registerClicks(Collections.<View>singletonList(view));
    }

    public View getView() {
        return view;
    }

    public String getId() {
        return ad.id;
    }

    public String getTitle() {
        return ad.title;
    }

    /** Seconds. */
    public double getDuration() {
        return ad.durationMs / 1000.0;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, 0, 0);
                }
            }
        });
    }

    public void startVideo() {
        playback.watch(view);
    }

    public void destroy() {
        playback.release();
    }
}
