/*
 * Stand-in for the ks ad SDK (outside code, not the real thing): one load per ad kind, answered
 * on the main looper.
 */
package com.kwad.sdk.api;

import android.content.Context;

import com.lannevel.standin.ServedAd;

/**
 * Answers each load through ServedAd on the main looper, ignoring the Context: an empty unit id
 * gives onError, a draw load gives KsDrawAd, others KsAd.
 */
public final class KsAdLoad {
    private KsAdLoad() {
    }

    public interface Listener<T> {
        void onLoaded(T ad);

        void onError(int code, String message);
    }

    public static void loadSplash(Context context, String unitId, Listener<KsAd> listener) {
        load(unitId, false, false, listener);
    }

    public static void loadFullScreenVideo(Context context, String unitId, Listener<KsAd> listener) {
        load(unitId, true, false, listener);
    }

    public static void loadDraw(Context context, String unitId, Listener<KsDrawAd> listener) {
        load(unitId, true, true, listener);
    }

    @SuppressWarnings("unchecked")
    private static <T extends KsAd> void load(String unitId, final boolean video, final boolean draw,
                                              final Listener<T> listener) {
        ServedAd.serve("ks", unitId, new ServedAd.Callback() {
            @Override
            public void onServed(ServedAd ad) {
                listener.onLoaded((T) (draw ? new KsDrawAd(ad) : new KsAd(ad, video)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
