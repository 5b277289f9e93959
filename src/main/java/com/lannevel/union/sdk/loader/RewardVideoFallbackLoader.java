/*
 * Drives a full-screen video fallback chain for a reward slot. The backup network list is fetched
 * once per slot key, and each call to loadNextCandidate or onRetrySdk consumes the head of that
 * list and loads one ad from that network on the main thread. Results and errors flow through the
 * shared RewardVideoListenerHolder, which loadBySdk points back at this loader. onLoadError lets
 * the chain continue while backups remain and forwards the error to the reward listener once none
 * are left; onAdLoaded hands a loaded ad to the holder's load listener.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.adapter.SspAdLoader;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;

import java.util.List;

public final class RewardVideoFallbackLoader implements AdLoadStrategy {

    UnionAdSlot slot;
    RewardVideoListenerHolder listenerHolder;
    private List<String> backupSdkList;
    private int loadCount = 0;
    private Handler handler;

    public RewardVideoFallbackLoader(UnionAdSlot slot, RewardVideoListenerHolder holder, String slotKey) {
        this.slot = slot;
        this.listenerHolder = holder;
        // Entries are removed from this list as backups are consumed, so its remaining size
        // decides whether another fallback is possible.
        this.backupSdkList = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(slotKey);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadNextCandidate(String currentSdk) {
        if (listenerHolder == null || slot == null || listenerHolder.rewardVideoListener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }

        // The head is removed before any check, so a later call never retries a consumed entry.
        String backupSdk = backupSdkList.get(0);
        backupSdkList.remove(0);

        // Skip a backup entry that is the SDK which has just failed
        if (("__sdk__gdt".equalsIgnoreCase(backupSdk)) && "gdt".equals(currentSdk)
            && backupSdkList.size() > 0 || ("__sdk__tt".equalsIgnoreCase(backupSdk)
            && "tt".equals(currentSdk) && backupSdkList.size() > 0)) {
            // Example: the list [__sdk__gdt, __sdk__ks] with currentSdk "gdt" drops both entries
            // and loads ks. With only [__sdk__gdt] left, the condition fails and gdt is loaded
            // again.
            backupSdk = backupSdkList.get(0);
            backupSdkList.remove(0);
        }

        loadCount++;
        slot.setAdCount(1);
        // Records on the holder the network that just failed, before the new load is started.
        listenerHolder.failedSdk = currentSdk;
        loadBySdk(backupSdk);
    }

    @Override
    public void onRetrySdk(String sdkName) {
        if (slot == null || listenerHolder.rewardVideoListener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return;
        }

        // Unlike loadNextCandidate, a retry takes the head as it is, without skipping an entry
        // that matches the failed network, and leaves failedSdk unchanged.
        String backupSdk = backupSdkList.get(0);
        backupSdkList.remove(0);
        loadCount++;
        slot.setAdCount(1);
        loadBySdk(backupSdk);
    }

    private void loadBySdk(final String sdkName) {
        // The adapters report back to this loader through the holder.
        listenerHolder.adLoadStrategy = this;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Adapter calls are posted to the main looper, so they run on the main thread rather than
        // on the thread that reported the failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Anything that is not gdt, ssp or ks is loaded through tt
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtAdLoader.loadFullScreenVideo(slot, listenerHolder);
                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    SspAdLoader.loadFullScreenVideo(slot, listenerHolder);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsAdLoader.loadFullScreenVideo(slot, listenerHolder);
                } else {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideo(slot, listenerHolder);
                }
            }
        });
    }

    @Override
    public boolean onLoadError(int errorCode, String errorMessage) {
        // Returning false means another backup is still available. The error reaches the listener
        // only when the list is empty or the slot or listener is missing, and then true is
        // returned.
        if (slot != null && listenerHolder.rewardVideoListener != null
            && backupSdkList != null && backupSdkList.size() != 0) {
            return false;
        }
        if (listenerHolder.rewardVideoListener != null) {
            listenerHolder.rewardVideoListener.onError(errorCode, errorMessage);
        }
        return true;
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || listenerHolder.rewardVideoListener == null || backupSdkList == null || backupSdkList.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (listenerHolder != null && listenerHolder.loadListener != null) {
            listenerHolder.loadListener.onLoad((UnionRewardVideoAd) ad);
        }
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void loadBackupSdk(String sdkName, String realSdkName) {
    }

    @Override
    public void onAdListLoaded(List<String> gdtNativeAds, UnionRewardVideoAd ad) {
    }
}
