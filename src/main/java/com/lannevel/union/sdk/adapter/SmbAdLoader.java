/*
 * Loads an smb splash through SspAdLoader.load under the source name smb, so the adx SDK serves
 * it. On failure, the splash callback moves the strategy to its next layer before the listener
 * hears of the error.
 */
package com.lannevel.union.sdk.adapter;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.AdLoadStrategy;

/**
 * Loads the smb source, which goes through the adx SDK.
 */
public final class SmbAdLoader {
    private SmbAdLoader() {
    }

    public static void loadSplash(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, AdLoadStrategy strategy,
                                  String realSdkName, long timeoutMillis, boolean cacheable) {
        BLogger.d("UAD_LOG", "smb 开屏 unitId=" + slot.getUnitId() + " realSdkName=" + realSdkName + " cacheable=" + cacheable);
        SspAdLoader.load("smb", slot, AdLoadCallback.splash("smb", listener, strategy));
    }
}
