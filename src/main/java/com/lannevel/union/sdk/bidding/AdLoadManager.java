package com.lannevel.union.sdk.bidding;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.AdLoadCallback;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.adapter.SspAdLoader;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs bidding rounds and high-price requests and keeps the ads they load, per slot id. Rounds and
 * requests run on the main looper.
 */
public final class AdLoadManager {
    private static final AdLoadManager INSTANCE = new AdLoadManager();
    static final int UNSUPPORTED_SOURCE = 40002;

    /** True while a bidding round of the slot waits for its outcome. */
    public static final Map<Long, Boolean> biddingRunning = new ConcurrentHashMap<>();
    /** The bidding rounds that each slot has run, counting from 0. */
    public static final Map<Long, Integer> retryCounts = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> fullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> highPriceRewardCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFullScreenVideoAd>> highPriceFullScreenCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionDrawVideoAd>> drawCache = new ConcurrentHashMap<>();

    private final Queue<Runnable> biddingQueue = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdLoadManager() {
    }

    public static AdLoadManager getInstance() {
        return INSTANCE;
    }

    /** Queues a bidding round for the adx settings' bidding slot; it runs now unless one is pending. */
    public void startBidding() {
        biddingQueue.add(new BiddingTask(this));
        if (!Boolean.TRUE.equals(biddingRunning.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()))) {
            checkBiddingQueue(this);
        }
    }

    /**
     * Loads the slot's waterfall down to the high-price layer of slotId into the high-price caches.
     * A first request reports its cpm; a retry does not.
     */
    public void startHighPriceRequest(UnionAdSlot slot, long slotId, boolean isRetry) {
        handler.post(new HighPriceRequestTask(this, slot, slotId, isRetry));
    }

    /**
     * Runs the next queued round. With none queued, a round that left the bidding slot without an
     * ad queues a retry; the round's own retry limit ends that.
     */
    static void checkBiddingQueue(AdLoadManager manager) {
        Runnable next = manager.biddingQueue.poll();
        if (next == null) {
            long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (isEmpty(rewardCache.get(slotId)) && isEmpty(fullScreenCache.get(slotId))) {
                next = new BiddingTask(manager);
            }
        }
        if (next != null) {
            manager.handler.post(next);
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Loads the slot's type of ad from the list's layers, head first, until one fills: one onLoad,
     * or one onError once the list is used up. A bidding slot's reward ad is cached before onLoad.
     */
    static void requestBidding(AdLoadManager manager, CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> wfList,
                               final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                               final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener) {
        if (!"rv".equals(slot.getSlotType())) {
            loadLayers(wfList, slot, false, AdLoadCallback.fullScreen(fullListener));
            return;
        }
        loadLayers(wfList, slot, false, new AdLoadCallback() {
            @Override
            public void onLoad(AdInfo info) {
                UnionRewardVideoAd ad = new UnionRewardVideoAd(info);
                if (slot.isBiddingSlot()) {
                    List<UnionRewardVideoAd> list = rewardCache.get(slot.getSlotId());
                    if (list == null) {
                        list = new ArrayList<>();
                        rewardCache.put(slot.getSlotId(), list);
                    }
                    list.add(ad);
                    Collections.sort(list, new ComparatorSort());
                }
                rewardListener.onLoad(ad);
            }

            @Override
            public void onError(int code, String message) {
                rewardListener.onError(code, message);
            }
        });
    }

    /**
     * Loads the list's head layer as the waterfall loaders do: the layer is copied onto the slot
     * and loaded through its source's adapter. A failure moves on to the next layer; the last
     * failure goes to the callback.
     */
    private static void loadLayers(final List<AdSetting.Data.As.Wf.So> layers, final UnionAdSlot slot,
                                   final boolean draw, final AdLoadCallback callback) {
        AdSetting.Data.As.Wf.So layer = layers.remove(0);
        String source = layer.getId();
        slot.setAdCount(1);
        slot.setWf_sort(layer.getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(layer.getVt());
        slot.setCpm(layer.getCpm());
        slot.setUnitId(layer.getSi());
        slot.setAppId(AdUnionTool.getAdTool().getAppId(source));
        AdLoadCallback next = new AdLoadCallback() {
            @Override
            public void onLoad(AdInfo info) {
                callback.onLoad(info);
            }

            @Override
            public void onDrawLoad(UnionDrawVideoAd ad) {
                callback.onDrawLoad(ad);
            }

            @Override
            public void onError(int code, String message) {
                BLogger.d("UAD_FOUR", "slotId=" + slot.getSlotId() + " " + layers.size() + " layers left after: " + message);
                if (layers.isEmpty()) {
                    callback.onError(code, message);
                } else {
                    loadLayers(layers, slot, draw, callback);
                }
            }
        };
        // A source without this kind of ad (noah and smb load splashes only) fails its layer.
        if ("tt".equals(source)) {
            if (draw) {
                TtAdLoader.loadDraw(slot, next);
            } else {
                TtAdLoader.loadFullScreenVideo(slot, next);
            }
        } else if ("gdt".equals(source)) {
            if (draw) {
                GdtAdLoader.loadDraw(slot, next);
            } else {
                GdtAdLoader.loadFullScreenVideo(slot, next);
            }
        } else if ("ks".equals(source)) {
            if (draw) {
                KsAdLoader.loadDraw(slot, next);
            } else {
                KsAdLoader.loadFullScreenVideo(slot, next);
            }
        } else if ("ssp".equals(source)) {
            if (draw) {
                SspAdLoader.loadDraw(slot, next);
            } else {
                SspAdLoader.loadFullScreenVideo(slot, next);
            }
        } else {
            next.onError(UNSUPPORTED_SOURCE, "不支持的广告源 " + source);
        }
    }

    /** Reports a high-price request's outcome for the slot through the adx tracker. */
    static void reportHighPrice(AdLoadManager manager, long slotId, boolean flag, String cpm) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("slotId", String.valueOf(slotId));
        params.put("flag", String.valueOf(flag));
        params.put("cpm", cpm);
        AdTracker.track("high_price", params);
    }

    /** Loads the slot's next draw ad through its waterfall into drawCache. */
    public void preloadDrawAdWf(final UnionAdSlot slot) {
        List<AdSetting.Data.As.Wf.So> layers = WfSoHelper.getWfSoList(slot.getSlotId());
        if (layers == null || layers.isEmpty()) {
            return;
        }
        loadLayers(layers, slot, true, new AdLoadCallback() {
            @Override
            public void onDrawLoad(UnionDrawVideoAd ad) {
                List<UnionDrawVideoAd> list = drawCache.get(slot.getSlotId());
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    drawCache.put(slot.getSlotId(), list);
                }
                list.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                BLogger.e("UAD_LOG", "draw 预加载失败 slotId=" + slot.getSlotId() + " " + message);
            }
        });
    }
}
