/*
 * Requests ads from only the top layers of a slot's waterfall and stores the results in
 * AdLoadManager's separate high-price caches. run reads the waterfall for the given slot, asks
 * WfLayerFinder how deep to go, copies that many entries from the top, and passes them to
 * requestBidding with rewarded and full-screen listeners. Rewarded results are also sent to
 * reportHighPrice unless the task is a retry. Unlike BiddingTask, it keeps no running flag or
 * retry count and never calls checkBiddingQueue.
 */
package com.lannevel.union.sdk.bidding;

import static com.lannevel.union.sdk.bidding.AdLoadManager.highPriceFullScreenCache;
import static com.lannevel.union.sdk.bidding.AdLoadManager.highPriceRewardCache;
import static com.lannevel.union.sdk.bidding.AdLoadManager.reportHighPrice;
import static com.lannevel.union.sdk.bidding.AdLoadManager.requestBidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 高价请求
 */
final class HighPriceRequestTask implements Runnable {
    final AdLoadManager adLoadManager;
    final UnionAdSlot slot;
    /**
     * Used only to find the high-price layer; the waterfall lookup and the cache keys use
     * slot.getSlotId() instead.
     */
    final long slotId;
    /**
     * True marks a retry: the rewarded callbacks then skip reportHighPrice, on failure and on
     * success alike.
     */
    final boolean isRetry;

    HighPriceRequestTask(AdLoadManager adLoadManager, UnionAdSlot adSlot, long slotId, boolean isRetryReq) {
        this.adLoadManager = adLoadManager;
        this.slot = adSlot;
        this.slotId = slotId;
        this.isRetry = isRetryReq;
    }

    @Override
    public void run() {
        final List<AdSetting.Data.As.Wf.So> wfSoList = WfSoHelper.getWfSoList(slot.getSlotId());
        // Same usability test as in BiddingTask: a non-empty list whose first entry has a
        // non-empty si. If it fails, run does nothing.
        boolean isWfReq = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi());
        BLogger.d("UAD_FIVE", "高价请求：isWfReq " + isWfReq);
        if (isWfReq) {
            int layer = WfLayerFinder.findHighPriceLayer(slotId, wfSoList);
            BLogger.d("UAD_FIVE", "从顶部到第" + layer + "层进行高价请求");
            // A negative layer means no high-price request is made at all.
            if (layer < 0) {
                return;
            }
            // layer is a zero-based index, so layer + 1 entries are taken, and a layer past the
            // end is clamped to the last index. With 5 entries, layer 7 gives 8 > 5, so layer
            // becomes 4 and all 5 entries are used; layer 2 takes the top 3.
            if (layer + 1 > wfSoList.size()) {
                layer = wfSoList.size() - 1;//取最大值
            }
            CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList = new CopyOnWriteArrayList<>();
            for (int i = 0; i < layer + 1; i++) {
                wfList.add(wfSoList.get(i));
            }
            BLogger.d("UAD_FIVE", "高价 isRetry=" + isRetry + " slotId=" + slot.getSlotId() + " wfList.size= " + wfList.size());
            requestBidding(adLoadManager, wfList, slot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    BLogger.e("UAD_FIVE", "高价 缓存激励视频失败: " + message + " 是否进行重试" + !isRetry);

                    //非重试请求失败时，以 cpm "0" 上报
                    if (!isRetry) {
                        reportHighPrice(adLoadManager, slot.getSlotId(), true, "0");
                    }
                }

                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", Thread.currentThread().getName() + " " +
                                "高价 slotId=" + slot.getSlotId() + " 缓存激励视频成功 cpm=" + ad.getCpm()
                                + " wfSort=" + ad.getWfSort() + " unitId=" + ad.getAdInfo().unitId);
                        // Each rewarded ad is appended to the slot's high-price list, and the list
                        // is re-sorted with ComparatorSort; the first ad for a slot creates a
                        // one-item list.
                        if (highPriceRewardCache.containsKey(slot.getSlotId())) {
                            highPriceRewardCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(highPriceRewardCache.get(slot.getSlotId()), new ComparatorSort());
                        } else {
                            List<UnionRewardVideoAd> list = new ArrayList<>();
                            list.add(ad);
                            highPriceRewardCache.put(slot.getSlotId(), list);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + highPriceRewardCache.get(slot.getSlotId()).size());

                        BLogger.d("UAD_FIVE", "高价 缓存成功 是否进行重试 " + !isRetry);
                        if (!isRetry) {
                            //非重试请求：缓存后上报 cpm
                            reportHighPrice(adLoadManager, slot.getSlotId(), true, ad.getCpm());
                        }
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 isRetry=" + isRetry + " 激励视频缓存异常: " + e.getMessage());
                    }
                }
            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                @Override
                public void onLoad(UnionFullScreenVideoAd ad) {
                    try {
                        BLogger.e("UAD_FIVE", "高价 缓存全屏视频成功 cpm=" + ad.getCpm());
                        // Full-screen ads go to their own high-price cache, sorted with
                        // FullComparatorSort. They are never passed to reportHighPrice, whether or
                        // not the task is a retry.
                        if (highPriceFullScreenCache.containsKey(slot.getSlotId())) {
                            highPriceFullScreenCache.get(slot.getSlotId()).add(ad);
                            Collections.sort(highPriceFullScreenCache.get(slot.getSlotId()), new FullComparatorSort());
                        } else {
                            List<UnionFullScreenVideoAd> list = new ArrayList<>();
                            list.add(ad);
                            highPriceFullScreenCache.put(slot.getSlotId(), list);
                        }
                        BLogger.d("UAD_FIVE", "高价 瀑布流全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + highPriceFullScreenCache.get(slot.getSlotId()).size());
                        BLogger.d("UAD_FIVE", "高价 wfSoList.size= " + wfSoList.size());
                    } catch (Exception e) {
                        BLogger.e("UAD_FIVE", "高价 全屏视频缓存异常: " + e.getMessage());
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // A full-screen failure is only logged; nothing is reported and no cache
                    // changes.
                    BLogger.e("UAD_FIVE", "高价 缓存全屏视频失败: " + message);
                }
            });
        }
    }
}
