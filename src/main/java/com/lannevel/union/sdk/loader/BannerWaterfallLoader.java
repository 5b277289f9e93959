/*
 * Walks a banner waterfall one layer per call. loadNextCandidate takes the head of the candidate
 * list, copies its position, validity time and CPM onto the shared slot, removes it, and asks the
 * matching adapter for one banner. It passes this loader to the adapter so the adapter can call
 * back for the next layer. Each step runs as a task on the thread pool that ExecutorServiceFactory
 * returns for the slot id. isExhausted reports true once the list is empty, and loadBackupSdk
 * serves a single banner from a fixed network outside the waterfall.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import java.util.Vector;

/**
 * Banner 瀑布流加载器
 * 负责瀑布流穿行逻辑，按顺序尝试 candidates 中的广告源
 */
public final class BannerWaterfallLoader implements AdLoadStrategy {

    UnionAdSlot slot;
    /**
     * This is the same Vector the caller passed in, so the caller sees entries disappear as layers
     * are consumed; the head is always the next layer to try.
     */
    Vector<AdSetting.Data.As.Wf.So> candidates;
    UnionBannerAd.UnionBannerAdListener listener;
    /**
     * Passed to the adapters as their final flag; it is set to true in the constructor and this
     * class never changes it.
     */
    boolean enabled;
    private Handler handler;

    public BannerWaterfallLoader(UnionAdSlot slot, Vector<AdSetting.Data.As.Wf.So> options,
                                 UnionBannerAd.UnionBannerAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.candidates = options;
        this.enabled = true;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadNextCandidate(final String realSdkName) {
        // With no slot, listener or remaining layer, the call returns without submitting a task,
        // so the waterfall stops here.
        if (slot != null && listener != null && candidates != null && candidates.size() != 0) {
            ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
                @Override
                public void run() {
                    BLogger.d("UAD_BANNER_LOG", (slot.getRty_cn() > 0 ? "重试 " : "") + "banner场景瀑布流请求列表长度： " + candidates.size());
                    final String adSource = candidates.get(0).getId();
                    final String unitId = candidates.get(0).getSi();
                    BLogger.d("UAD_BANNER_LOG", Thread.currentThread().getName() + " banner场景瀑布流广告位 " + slot.getSlotId() + " 下一层：" + adSource
                            + " unitId:" + unitId + " sort:" + candidates.get(0).getPos() + " obj:" + BannerWaterfallLoader.this.hashCode());
                    slot.setAdCount(1);
                    slot.setWf_sort(candidates.get(0).getPos() + "");
                    slot.setWf_switch("1");
                    slot.setValid_time(candidates.get(0).getVt());
                    slot.setCpm(candidates.get(0).getCpm());
                    // The head is removed only after its values are copied onto the slot. Example:
                    // with two layers left, one call leaves one layer, and isExhausted stays false
                    // until the next call empties the list.
                    candidates.remove(0);
                    slot.setUnitId(unitId);
                    if ("gdt".equals(adSource)) {
                        GdtAdLoader.loadBanner(slot, listener, BannerWaterfallLoader.this, realSdkName, enabled);
                    } else {
                        // Every source other than gdt is loaded through tt
                        TtAdLoader.loadBanner(slot, listener, BannerWaterfallLoader.this, realSdkName, enabled);
                    }
                }
            });
        }
    }

    @Override
    public void loadBackupSdk(String sdkName, String realSdkName) {
        if (slot == null || listener == null) {
            return;
        }
        BLogger.d("UAD_BANNER_LOG", "banner广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");
        slot.setAdCount(1);
        if ("__sdk__gdt".equals(sdkName)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // Unlike the waterfall path, no strategy is passed here, so the adapter is given no
            // loader to continue with.
            GdtAdLoader.loadBanner(slot, listener, null, "", true);
            return;
        }
        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
        TtAdLoader.loadBanner(slot, listener, null, realSdkName, true);
    }

    @Override
    public boolean onLoadError(int errorCode, String errorMessage) {
        return false;
    }

    @Override
    public boolean isExhausted() {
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
    public void onAdListLoaded(java.util.List<String> gdtNativeAds, UnionRewardVideoAd ad) {
    }
}
