/*
 * Stand-in for the tt ad SDK (outside code, not the real SDK): a draw (full-screen feed) video ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.lannevel.standin.ServedAd;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, ServedAd ad) {
        super(context, ad);
    }
}
