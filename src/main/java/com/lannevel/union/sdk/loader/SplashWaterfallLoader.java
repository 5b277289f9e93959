/*
 * Walks a splash waterfall one layer per call. loadNextCandidate removes the head candidate on the
 * calling thread, then posts a task to the main thread. That task copies the head's position,
 * validity time, CPM and unit id onto the shared slot and starts a splash load with the matching
 * network adapter. This loader is passed to each adapter together with the timeout and the
 * cacheable flag, so adapters can ask for the next layer. isExhausted becomes true when no
 * candidates remain, and loadBackupSdk serves a single splash from a fixed network without passing
 * a strategy.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.adapter.NoahAdLoader;
import com.lannevel.union.sdk.adapter.SmbAdLoader;
import com.lannevel.union.sdk.adapter.SspAdLoader;

import java.util.List;

public final class SplashWaterfallLoader implements AdLoadStrategy {

    UnionAdSlot slot;
    /**
     * This is the caller's list itself; each loadNextCandidate call shortens it by one, and an
     * empty list ends the waterfall.
     */
    private List<AdSetting.Data.As.Wf.So> candidates;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Set to true in the constructor and handed to every adapter as its caching flag; this class
     * never changes it.
     */
    boolean cacheable;
    long timeoutMillis;
    private Handler handler;

    public SplashWaterfallLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> options,
                                 UnionSplashAd.UnionSplashAdListener listener,
                                 long timeoutMs) {
        this.slot = slot;
        this.listener = listener;
        this.candidates = options;
        this.cacheable = true;
        this.timeoutMillis = timeoutMs;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadNextCandidate(final String realSdkName) {
        if (slot == null || listener == null || candidates == null || candidates.size() == 0) {
            return;
        }
        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + candidates.size());
        final String adSource = candidates.get(0).getId();
        final String unitId = candidates.get(0).getSi();
        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + adSource + " 补余 unitId=" + unitId);
        slot.setAdCount(1);
        // The head is removed before the task is posted, so a second call made before the first
        // task runs already sees the next layer. The removed entry is kept in head for the task to
        // use.
        final AdSetting.Data.As.Wf.So head = candidates.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The head entry's position, validity time and CPM are copied onto the slot when
                // its load runs, so they describe the layer loading.
                slot.setWf_sort(head.getPos() + "");
                slot.setWf_switch("1");
                slot.setValid_time(head.getVt());
                slot.setCpm(head.getCpm());
                slot.setUnitId(unitId);
                // Source ids are matched exactly. An id other than gdt, tt, ks, noah, ssp or smb
                // starts no load, even though its entry has already been removed.
                if ("gdt".equals(adSource)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.loadSplash(slot, listener, SplashWaterfallLoader.this, realSdkName, timeoutMillis, cacheable);
                } else if ("tt".equals(adSource)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplash(slot, listener, SplashWaterfallLoader.this, realSdkName, timeoutMillis, cacheable);
                } else if ("ks".equals(adSource)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    // The ks splash call takes no timeout argument, so timeoutMillis does not
                    // reach that adapter.
                    KsAdLoader.loadSplash(slot, listener, SplashWaterfallLoader.this, realSdkName, cacheable);
                } else if ("noah".equals(adSource)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadSplash(slot, listener, SplashWaterfallLoader.this, realSdkName, timeoutMillis, cacheable);
                } else if ("ssp".equals(adSource)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    SspAdLoader.loadSplash(slot, listener, SplashWaterfallLoader.this, realSdkName, timeoutMillis, cacheable);
                } else if ("smb".equals(adSource)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SmbAdLoader.loadSplash(slot, listener, SplashWaterfallLoader.this, realSdkName, timeoutMillis, cacheable);
                }
            }
        });
    }

    @Override
    public void loadBackupSdk(String sdkName, String realSdkName) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        // Backup choice: __sdk__gdt loads gdt and __sdk__ks loads ks. Every other name, including
        // null, falls through to tt with the slot's configured tt unit id.
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplash(slot, listener, null, realSdkName, timeoutMillis, cacheable);
        } else if ("__sdk__ks".equals(sdkName)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadSplash(slot, listener, null, realSdkName, cacheable);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplash(slot, listener, null, realSdkName, timeoutMillis, cacheable);
        }
    }

    @Override
    public boolean onLoadError(int errorCode, String errorMessage) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        // This is also true when the slot or listener is missing, so a caller that checks it first
        // never asks for a layer that loadNextCandidate would ignore.
        if (slot == null || listener == null || candidates == null || candidates.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onAdLoaded(Object ad) {
    }

    @Override
    public void onRetrySdk(String sdkName) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdListLoaded(List<String> gdtNativeAds, UnionRewardVideoAd ad) {
    }
}
