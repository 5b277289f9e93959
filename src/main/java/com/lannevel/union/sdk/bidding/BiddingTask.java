/*
 * Runs one bidding round for the slot the ADX manager names as its bidding slot, and fills the
 * shared AdLoadManager caches. run checks three things: the slot has a usable waterfall, no round
 * is already in flight, and the retry limit is not reached. It then marks the slot running, bumps
 * its retry count and hands the waterfall to requestBidding with a rewarded-video listener and a
 * full-screen listener. The running flags and retry counts are static maps shared with
 * AdLoadManager. The callbacks clear the flag and then call checkBiddingQueue.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.bidding.AdLoadManager.biddingRunning;
import static com.lannevel.union.sdk.bidding.AdLoadManager.checkBiddingQueue;
import static com.lannevel.union.sdk.bidding.AdLoadManager.fullScreenCache;
import static com.lannevel.union.sdk.bidding.AdLoadManager.requestBidding;
import static com.lannevel.union.sdk.bidding.AdLoadManager.retryCounts;
import static com.lannevel.union.sdk.bidding.AdLoadManager.rewardCache;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 04竞价请求
 */
final class BiddingTask implements Runnable {
    /**
     * Passed on to requestBidding and checkBiddingQueue; the caches, flags and counts are static
     * members of AdLoadManager, not state of this instance.
     */
    final AdLoadManager adLoadManager;

    BiddingTask(AdLoadManager adLoadManager) {
        this.adLoadManager = adLoadManager;
    }

    @Override
    public void run() {
        final long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        // Each round asks for a single ad and takes its slot type from getWfSlotType for the same
        // id.
        final UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId)
                .setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId)).setAdCount(1).build();
        List<AdSetting.Data.As.Wf.So> wfSoList = WfSoHelper.getWfSoList(slotId);
        // The waterfall is usable only when the list is non-empty and its first entry has a
        // non-empty si; otherwise the round is dropped without touching the running flag or the
        // retry count.
        boolean isWfReq = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());
        if (!isWfReq) {
            return;
        }

        int maxRetryCount = AdTool.getAdTool().getAdxManager().getRetryCount(slotId);
        // Map values are checked for null before unboxing, so a key mapped to null counts as not
        // running. The running check comes before the limit check, so a run rejected as concurrent
        // uses up no retry.
        if (biddingRunning.containsKey(slotId) && biddingRunning.get(slotId) != null && biddingRunning.get(slotId)) {
            BLogger.d("UAD_FOUR_RETRY", slotId + "请求正在执行，return");
            return;
        }
        if (retryCounts.containsKey(slotId) && retryCounts.get(slotId) != null && retryCounts.get(slotId) >= maxRetryCount) {
            BLogger.d("UAD_FOUR_RETRY", slotId + " 场景重试请求次数超过" + maxRetryCount + ", return");
            return;
        }

        // Set before the request starts, so another run for this slot returns at the check above
        // until a callback clears it.
        biddingRunning.put(slotId, true);
        // The first run stores 0 and each later run adds one. The limit check above runs before
        // this increment. With maxRetryCount 2 the stored values are 0, 1, 2, and the fourth
        // run is rejected. That gives maxRetryCount + 1 rounds in all: the first and its retries.
        retryCounts.put(slotId, !retryCounts.containsKey(slotId) ? 0 : retryCounts.get(slotId) + 1);
        BLogger.d("UAD_FOUR", slotId + "进行04竞价请求 重试次数=" + retryCounts.get(slotId));

        slot.setBiddingSlot(true);
        slot.setBidding(true);
        final CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = WfSoHelper.buildWfList(wfSoList);
        BLogger.d("UAD_FOUR", "竞价 slotId=" + slot.getSlotId() + " wfList.size= " + wfList.size());
        requestBidding(adLoadManager, wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Cleared before checkBiddingQueue, so any run for this slot that the queue check
                // starts is not turned away by the running check.
                biddingRunning.put(slotId, false);
                BLogger.e("UAD_RETRY_LOG", "第" + retryCounts.get(slotId) + "次04竞价" + " 缓存激励视频失败: " + message);

                // Only the rewarded callbacks report the slot through AdEventReporter; the
                // full-screen callbacks do not.
                AdEventReporter.report(slot);
                checkBiddingQueue(adLoadManager);
            }

            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                try {
                    biddingRunning.put(slotId, false);
                    AdEventReporter.report(slot);
                    BLogger.e("UAD_RETRY_LOG", Thread.currentThread().getName() + " " +
                            "竞价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm()
                            + " wfSort=" + ad.getWfSort() + " unitId=" + ad.getAdInfo().unitId);
                    // This callback only reads rewardCache for its size; it does not add the ad to
                    // that cache.
                    BLogger.d("UAD_RETRY_LOG", "第" + retryCounts.get(slotId) + "次04竞价" + " 瀑布流激励视频缓存广告位 " +
                            slot.getSlotId() + " 缓存大小 " + rewardCache.get(slot.getSlotId()).size());

                    checkBiddingQueue(adLoadManager);
                } catch (Exception e) {
                    BLogger.e("UAD_RETRY_LOG", "第" + retryCounts.get(slotId) + "次04竞价" + " 激励视频缓存异常: " + e.getMessage());
                }
            }
        }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                try {
                    BLogger.e("UAD_FOUR", "竞价 缓存全屏视频成功 cpm=" + ad.getCpm());
                    // The ad joins the slot's full-screen list, which is re-sorted with
                    // FullComparatorSort after each add; the first ad for a slot starts a new
                    // one-item list.
                    if (fullScreenCache.containsKey(slot.getSlotId())) {
                        fullScreenCache.get(slot.getSlotId()).add(ad);
                        Collections.sort(fullScreenCache.get(slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> list = new ArrayList<>();
                        list.add(ad);
                        fullScreenCache.put(slot.getSlotId(), list);
                    }
                    BLogger.d("UAD_FOUR", "竞价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + fullScreenCache.get(slot.getSlotId()).size());
                    BLogger.d("UAD_FOUR", "竞价 wfSoList.size= " + wfSoList.size());

                    biddingRunning.put(slotId, false);
                    checkBiddingQueue(adLoadManager);
                } catch (Exception e) {
                    BLogger.e("UAD_FOUR", "竞价 全屏视频缓存异常: " + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                // A full-screen failure only clears the flag and checks the queue. The retry count
                // keeps the value set in run, so the next run for this slot counts as a retry.
                biddingRunning.put(slotId, false);
                BLogger.e("UAD_FOUR", "竞价 缓存全屏视频失败: " + message);

                checkBiddingQueue(adLoadManager);
            }
        });
    }
}
