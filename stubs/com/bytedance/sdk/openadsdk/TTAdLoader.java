/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): its loads, one per ad kind, each
 * answering on the main looper with an ad served for the unit id, or an error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.lannevel.standin.ServedAd;

import java.util.function.BiFunction;

public final class TTAdLoader {
    public interface AdListener<T> {
        void onAdLoad(T ad);

        void onError(int code, String message);
    }

    private final Context context;

    public TTAdLoader(Context context) {
        this.context = context;
    }

    /** The stand-in answers at once, so no load runs past timeoutMillis. */
    public void loadSplashAd(String unitId, AdListener<TTNativeAd> listener, long timeoutMillis) {
        load(unitId, listener, TTNativeAd::new);
    }

    public void loadBannerExpressAd(String unitId, AdListener<TTNativeExpressAd> listener) {
        load(unitId, listener, TTNativeExpressAd::new);
    }

    public void loadFullScreenVideoAd(String unitId, AdListener<TTFeedAd> listener) {
        load(unitId, listener, TTFeedAd::new);
    }

    public void loadDrawFeedAd(String unitId, AdListener<TTDrawFeedAd> listener) {
        load(unitId, listener, TTDrawFeedAd::new);
    }

    private <T> void load(String unitId, final AdListener<T> listener, final BiFunction<Context, ServedAd, T> make) {
        ServedAd.serve("tt", unitId, new ServedAd.Callback() {
            @Override
            public void onServed(ServedAd ad) {
                listener.onAdLoad(make.apply(context, ad));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
