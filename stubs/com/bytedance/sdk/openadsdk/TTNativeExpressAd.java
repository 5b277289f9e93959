/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): an express ad, rendered by the SDK
 * into its own view. Banner loads deliver it. A click on that view is the ad's click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.lannevel.standin.ServedAd;

import java.util.Collections;

public class TTNativeExpressAd extends TTAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * This stub never calls onVideoLoad, onVideoError, onProgressUpdate or onClickRetry; the real
     * SDK does as its video loads, fails, plays or is retried.
     */
    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoListener;

    TTNativeExpressAd(Context context, ServedAd ad) {
        super(context, ad);
        playback.registerClicks(Collections.singletonList(view));
        playback.setEvents(new Events() {
            @Override
            public void onShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, getInteractionType());
                }
            }

            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, getInteractionType());
                }
            }

            @Override
            public void onVideoStart() {
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoPause() {
                if (videoListener != null) {
                    videoListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoListener != null) {
                    videoListener.onVideoAdComplete();
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        videoListener = listener;
    }

    /** Answers on the main looper with the express view, sized to the screen (in dp). */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    DisplayMetrics dm = view.getResources().getDisplayMetrics();
                    // Reports the screen's size in dp, unlike the real SDK, which reports the size
                    // the ad rendered at; onRenderFail is never called here.
                    interactionListener.onRenderSuccess(view, dm.widthPixels / dm.density, dm.heightPixels / dm.density);
                }
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }
}
