/*
 * Stand-in for the adx SDK (outside code, not rebuilt here): the loads that the ssp, noah and smb
 * sources go through. Each serves an ad made from the unit id, or an error for an empty one.
 */
package com.lannevel.adx.sdk;

import com.lannevel.standin.ServedAd;

public final class AdxAdLoader {
    private AdxAdLoader() {
    }

    /** A splash or full-screen video ad of the named source. */
    public static void load(String source, String unitId, ServedAd.Callback callback) {
        ServedAd.serve(source, unitId, callback);
    }

    public interface DrawListener {
        void onLoad(LiquidDrawVideoAd ad);

        void onError(int code, String message);
    }

    public static void loadDrawVideo(String unitId, final DrawListener listener) {
        ServedAd.serve("adx", unitId, new ServedAd.Callback() {
            @Override
            public void onServed(ServedAd ad) {
                listener.onLoad(new LiquidDrawVideoAd(ad));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
