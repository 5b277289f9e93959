/*
 * Stand-in support shared by the ad SDK stand-ins under stubs/ (tt, gdt, ks, adx): the ad that a
 * stand-in serves for a request, made from its unit id. Not part of any real SDK.
 */
package com.lannevel.standin;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class ServedAd {
    public static final int ERROR_EMPTY_UNIT = 40001;
    public static final String ERROR_EMPTY_UNIT_MSG = "unit id is empty";
    public static final long DURATION_MS = 15000;
    private static final AtomicInteger COUNT = new AtomicInteger();

    public final String sdk;
    public final String unitId;
    public final String id;
    public final String title;
    public final String description;
    public final String appName;
    /** True where the unit id ends in "_app": clicking the ad downloads an app. */
    public final boolean appAd;
    public final long durationMs = DURATION_MS;

    private ServedAd(String sdk, String unitId) {
        this.sdk = sdk;
        this.unitId = unitId;
        this.id = sdk + "-" + unitId + "-" + COUNT.incrementAndGet();
        this.title = sdk + " ad " + unitId;
        this.description = "served by the " + sdk + " stand-in for unit " + unitId;
        this.appAd = unitId.endsWith("_app");
        this.appName = appAd ? sdk + " app " + unitId : null;
    }

    public interface Callback {
        void onServed(ServedAd ad);

        void onError(int code, String message);
    }

    /** Answers on the main looper, as an SDK's network load would: an ad, or an error for an empty unit id. */
    public static void serve(final String sdk, final String unitId, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    callback.onError(ERROR_EMPTY_UNIT, ERROR_EMPTY_UNIT_MSG);
                } else {
                    callback.onServed(new ServedAd(sdk, unitId));
                }
            }
        });
    }
}
