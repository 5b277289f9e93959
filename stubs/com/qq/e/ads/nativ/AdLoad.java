/*
 * Stand-in for the gdt ad SDK (outside code, not the real thing): one load per ad kind, answered
 * on the main looper.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.lannevel.standin.ServedAd;
import com.qq.e.comm.util.AdError;

/**
 * Answers each load through ServedAd on the main looper, ignoring the Context and any timeout; an
 * empty unit id reaches onNoAD as an AdError.
 */
public final class AdLoad {
    private AdLoad() {
    }

    public interface Listener<T> {
        void onADLoaded(T ad);

        void onNoAD(AdError error);
    }

    /** The stand-in answers at once, well inside any timeout. */
    public static void loadSplash(Context context, String unitId, long timeoutMillis, Listener<LoadedAD> listener) {
        load(unitId, false, false, listener);
    }

    public static void loadBanner(Context context, String unitId, Listener<LoadedAD> listener) {
        load(unitId, false, false, listener);
    }

    public static void loadFullScreenVideo(Context context, String unitId, Listener<LoadedAD> listener) {
        load(unitId, true, false, listener);
    }

    public static void loadDraw(Context context, String unitId, Listener<NativeUnifiedADData> listener) {
        load(unitId, true, true, listener);
    }

    @SuppressWarnings("unchecked")
    private static <T extends LoadedAD> void load(String unitId, final boolean video, final boolean draw,
                                                  final Listener<T> listener) {
        ServedAd.serve("gdt", unitId, new ServedAd.Callback() {
            @Override
            public void onServed(ServedAd ad) {
                listener.onADLoaded((T) (draw ? new NativeUnifiedADData(ad) : new LoadedAD(ad, video)));
            }

            @Override
            public void onError(int code, String message) {
                listener.onNoAD(new AdError(code, message));
            }
        });
    }
}
