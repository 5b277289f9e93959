/*
 * A draw-video ad that can be rendered into a view, played and reported. The adapters build it as
 * DrawVideoAdImpl from tt, gdt, ks or adx draw ads, after the AdInfo is filled.
 * AdLoadManager.preloadDrawAdWf keeps these ads in drawCache by slot id.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.drawvideo.AdInfo;

/**
 * A draw-video ad: rendered into a view, played in a feed, and reported.
 */
public interface UnionDrawVideoAd {
    void destroy();

    AdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener listener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    String source();

    /**
     * The example sets this listener on a cached ad and, on onRenderSuccess, makes the given view
     * the activity's content.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();
    }

    interface CustomItemClickListener {
        void onTitleClick(int interactionType);

        void onDownload();

        void onCancel();
    }
}
