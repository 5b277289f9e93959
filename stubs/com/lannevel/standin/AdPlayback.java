/*
 * Stand-in support shared by the ad SDK stand-ins under stubs/ (tt, gdt, ks, adx): fires a served
 * ad's events from the views the app hands it. Not part of any real SDK.
 */
package com.lannevel.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.List;

public final class AdPlayback implements View.OnAttachStateChangeListener {

    /** What a stand-in passes on to its SDK's listeners. */
    public interface Events {
        default void onShow() {
        }

        default void onClick(View view) {
        }

        default void onVideoStart() {
        }

        default void onVideoPause() {
        }

        default void onVideoResume() {
        }

        default void onVideoComplete() {
        }

        default void onDownloadProgress(int percent) {
        }

        default void onDownloadFinish() {
        }
    }

    private final ServedAd ad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Events events = new Events() {
    };
    private boolean shown;
    private boolean completed;
    private boolean downloading;
    private long remainingMs;
    private long playingSince;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            events.onVideoComplete();
        }
    };

    public AdPlayback(ServedAd ad) {
        this.ad = ad;
        this.remainingMs = ad.durationMs;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    /** Show and play while the view is attached to a window, pause while it is not. */
    public void watch(View view) {
        view.addOnAttachStateChangeListener(this);
        if (view.isAttachedToWindow()) {
            onViewAttachedToWindow(view);
        }
    }

    /** A click on any of these views is the ad's click; an app ad then downloads. */
    public void registerClicks(List<View> views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(v);
                    }
                });
            }
        }
    }

    public void click(View view) {
        events.onClick(view);
        if (ad.appAd && !downloading) {
            downloading = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    events.onDownloadProgress(50);
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    events.onDownloadFinish();
                }
            }, 1000);
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (completed) {
            return;
        }
        if (!shown) {
            shown = true;
            events.onShow();
            events.onVideoStart();
        } else {
            events.onVideoResume();
        }
        playingSince = SystemClock.uptimeMillis();
        handler.postDelayed(complete, remainingMs);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (completed || !shown) {
            return;
        }
        handler.removeCallbacks(complete);
        remainingMs -= SystemClock.uptimeMillis() - playingSince;
        events.onVideoPause();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
