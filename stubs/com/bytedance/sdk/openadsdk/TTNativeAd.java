/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): a native ad. Splash loads deliver
 * it; it fires no events itself.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lannevel.standin.ServedAd;

public class TTNativeAd extends TTAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(Context context, ServedAd ad) {
        super(context, ad);
    }

    public String getDescription() {
        return ad.description;
    }

    public String getButtonText() {
        return ad.appAd ? "立即下载" : "查看详情";
    }

    public Image getVideoCoverImage() {
        return null;
    }

    public Bitmap getAdLogo() {
        return Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
    }
}
