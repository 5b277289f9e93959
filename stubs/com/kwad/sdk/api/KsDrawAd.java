/*
 * Stand-in for the ks ad SDK (outside code, not the real thing): a draw ad that renders its own
 * view.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.lannevel.standin.AdPlayback;
import com.lannevel.standin.ServedAd;

import java.util.Collections;

public class KsDrawAd extends KsAd {
    private final AdPlayback playback;
    private View drawView;

    KsDrawAd(ServedAd ad) {
        super(ad, true);
        playback = new AdPlayback(ad);
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayStart();
    }

    /** The same view each call: shown and played while attached to a window, clicked as the ad. */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new View(context);
            playback.watch(drawView);
            playback.registerClicks(Collections.singletonList(drawView));
        }
        return drawView;
    }

    public void setAdInteractionListener(final AdInteractionListener listener) {
        playback.setEvents(new AdPlayback.Events() {
            @Override
            public void onShow() {
                listener.onAdShow();
            }

            @Override
            public void onClick(View view) {
                listener.onAdClicked();
            }

            @Override
            public void onVideoStart() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPlayPause();
            }

            @Override
            public void onVideoResume() {
                listener.onVideoPlayResume();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoPlayEnd();
            }
        });
    }
}
