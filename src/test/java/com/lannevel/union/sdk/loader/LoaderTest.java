/*
 * Tests the loaders that choose which ad source fills a slot. The splash and banner waterfalls
 * walk the layers of slot 1001 until one loads, and the splash, banner and reward fallbacks try
 * another SDK after a named one failed. Each listener writes into got, so each test checks the
 * lines an ad or error produced. Layers and unit ids come from the settings SdkTestBase starts
 * with; tests that need every candidate to fail restart with SETTINGS edited by a string replace
 * before building the loader.
 */
package com.lannevel.union.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.drawvideo.RewardVideoListenerHolder;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LoaderTest extends SdkTestBase {
    /** Every ad and error a listener got, as "source unitId cpm sort" or "error code". */
    private final List<String> got = new ArrayList<>();

    private void loaded(UnionAd ad) {
        // Waterfall loads carry the layer's cpm and sort. Fallback loads leave them unset, which
        // prints as "null null".
        got.add(ad.getAdInfo().source + " " + ad.getAdInfo().unitId + " " + ad.getCpm() + " " + ad.getWfSort());
    }

    private final UnionSplashAd.UnionSplashAdListener splashListener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            loaded(ad);
        }

        @Override
        public void onError(int code, String message) {
            got.add("error " + code);
        }
    };

    private final UnionBannerAd.UnionBannerAdListener bannerListener = new UnionBannerAd.UnionBannerAdListener() {
        @Override
        public void onLoad(UnionBannerAd ad) {
            loaded(ad);
        }

        @Override
        public void onError(int code, String message) {
            got.add("error " + code);
        }
    };

    private final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            loaded(ad);
        }

        @Override
        public void onError(int code, String message) {
            got.add("error " + code);
        }
    };

    private static UnionAdSlot slot(long slotId) {
        // Asks for 3 ads; the first splash waterfall test shows the loader cuts this to 1.
        return new UnionAdSlot.Builder().setSlotId(slotId).setAdCount(3).build();
    }

    private static List<AdSetting.Data.As.Wf.So> splashLayers() {
        // A new list, so a loader may change it freely. The So entries are the same objects
        // getWfSoList returned, so setting si on one changes that entry.
        return new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfSoList(1001));
    }

    @Test
    public void splashWaterfallMovesPastTheLayerThatFails() {
        UnionAdSlot slot = slot(1001);
        // The first layer fails, so the gdt 400001 layer loads with cpm 50 and sort 2, and the
        // slot gets gdt's app id and an ad count of 1.
        new SplashWaterfallLoader(slot, splashLayers(), splashListener, 3000).loadNextCandidate("");
        idle();

        assertEquals(List.of("gdt 400001 50 2"), got);
        assertEquals("g-app", slot.getAppId());
        assertEquals(1, slot.getAdCount());
    }

    @Test
    public void splashWaterfallGivesOneErrorOnceEveryLayerFailed() {
        // Blanking the gdt unit id leaves no layer that loads, and the listener gets error 40001
        // once rather than once per layer.
        start(SETTINGS.replace("'si': '400001'", "'si': ''"));
        new SplashWaterfallLoader(slot(1001), splashLayers(), splashListener, 3000).loadNextCandidate("");
        idle();

        assertEquals(List.of("error 40001"), got);
    }

    @Test
    public void splashWaterfallSetsTheAppIdOfEachLayersSdk() {
        UnionAdSlot slot = slot(1001);
        List<AdSetting.Data.As.Wf.So> layers = splashLayers();
        // Pointing the first layer at tt unit 887001 makes it load first, with cpm 80 and sort 1,
        // and the slot takes tt's app id instead.
        layers.get(0).si = "887001";
        new SplashWaterfallLoader(slot, layers, splashListener, 3000).loadNextCandidate("");
        idle();

        assertEquals(List.of("tt 887001 80 1"), got);
        assertEquals("t-app", slot.getAppId());
    }

    @Test
    public void splashFallbackAfterTtLoadsGdtAndAfterAnyOtherLoadsTtOnce() {
        SplashLoader loader = new SplashLoader(slot(1001), splashListener, 3000);
        // After "TT", upper case here, the fallback loads gdt without cpm or sort and has no
        // candidate left.
        loader.loadNextCandidate("TT");
        idle();
        assertEquals(List.of("gdt 400001 null null"), got);
        assertTrue(loader.isExhausted());

        got.clear();
        // After gdt, the one tt try fails with these settings, and that failure reaches the
        // listener as a single error 40001.
        new SplashLoader(slot(1001), splashListener, 3000).loadNextCandidate("gdt");
        idle();
        assertEquals(List.of("error 40001"), got);
    }

    @Test
    public void bannerWaterfallMovesPastTheLayerThatFails() throws Exception {
        UnionAdSlot slot = slot(1001);
        new BannerWaterfallLoader(slot, new Vector<>(splashLayers()), bannerListener).loadNextCandidate("");
        // Each round waits for an empty task on the slot's pool, whose size is given as 1, and
        // then idles the main looper. Two rounds take the waterfall past the failing layer to the
        // gdt one.
        for (int i = 0; i < 2; i++) {
            ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
            idle();
        }

        assertEquals(List.of("gdt 400001 50 2"), got);
    }

    @Test
    public void bannerFallbackAfterTtLoadsGdt() {
        // After tt the banner fallback loads gdt, again without cpm or sort.
        new BannerLoader(slot(1001), bannerListener).loadNextCandidate("tt");
        idle();

        assertEquals(List.of("gdt 400001 null null"), got);
    }

    private RewardVideoListenerHolder holder() {
        // The same listener takes both the load and the play callbacks, so each ends in got.
        RewardVideoListenerHolder holder = new RewardVideoListenerHolder();
        holder.rewardVideoListener = rewardListener;
        holder.loadListener = rewardListener;
        return holder;
    }

    @Test
    public void rewardFallbackSkipsTheSdkThatFailedAndLoadsTheNextBackup() {
        RewardVideoListenerHolder holder = holder();
        // After tt fails, the reward fallback records tt as the failed SDK and loads the first
        // backup, gdt 700001.
        new RewardVideoFallbackLoader(slot(3001), holder, "3001").loadNextCandidate("tt");
        idle();

        assertEquals(List.of("gdt 700001 null null"), got);
        assertEquals("tt", holder.failedSdk);
    }

    @Test
    public void rewardFallbackReportsOneErrorOnceTheBackupsAreUsedUp() {
        // Blanking both backup unit ids leaves nothing to try after tt: one error 40001, and the
        // loader reports itself exhausted.
        start(SETTINGS.replace("'gdt_fs': '700001', 'ks_fs': '800001'", "'gdt_fs': '', 'ks_fs': ''"));
        RewardVideoFallbackLoader loader = new RewardVideoFallbackLoader(slot(3001), holder(), "3001");
        loader.loadNextCandidate("tt");
        idle();

        assertEquals(List.of("error 40001"), got);
        assertTrue(loader.isExhausted());
    }
}
