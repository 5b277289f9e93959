/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): a video feed ad. Full-screen video
 * loads deliver it. Its view (getAdView) shows and plays it; clicks come from the registered views.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.standin.ServedAd;

import java.util.List;

public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    private AdInteractionListener interactionListener;
    private List<View> creativeViews;
    private VideoAdListener videoListener;

    TTFeedAd(Context context, ServedAd ad) {
        super(context, ad);
        playback.setEvents(new Events() {
            @Override
            public void onShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(TTFeedAd.this);
                }
            }

            @Override
            public void onClick(View v) {
                if (interactionListener == null) {
                    return;
                }
                if (creativeViews.contains(v)) {
                    interactionListener.onAdCreativeClick(v, TTFeedAd.this);
                } else {
                    interactionListener.onAdClicked(v, TTFeedAd.this);
                }
            }

            @Override
            public void onVideoStart() {
                if (videoListener != null) {
                    videoListener.onVideoAdStartPlay(TTFeedAd.this);
                }
            }

            @Override
            public void onVideoPause() {
                if (videoListener != null) {
                    videoListener.onVideoAdPaused(TTFeedAd.this);
                }
            }

            @Override
            public void onVideoResume() {
                if (videoListener != null) {
                    videoListener.onVideoAdContinuePlay(TTFeedAd.this);
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoListener != null) {
                    videoListener.onVideoAdComplete(TTFeedAd.this);
                }
            }
        });
    }

    /** The same view each call. */
    public View getAdView() {
        return view;
    }

    /** Clicks on creativeViews are creative clicks, clicks on otherViews plain clicks. */
    public void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> otherViews,
                                           AdInteractionListener listener) {
        this.creativeViews = creativeViews;
        interactionListener = listener;
        playback.registerClicks(creativeViews);
        playback.registerClicks(otherViews);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoListener = listener;
    }
}
