/*
 * Drives AdLoadManager's bidding rounds and high-price requests on slot 3001 using the settings of
 * SdkTestBase. It then inspects the static caches, retry counts and tracked events. NEVER_FILLS
 * renames slot 3001's gdt and ks layers to smb, and the tests using it expect no ad to be cached.
 * The last tests call WfSoHelper, WfLayerFinder and ComparatorSort directly.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.utils.ComparatorSort;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BiddingTest extends SdkTestBase {
    /**
     * Each replacement matches one layer of slot 3001; the splash slot's gdt layer has si 400001
     * and is left untouched.
     */
    private static final String NEVER_FILLS = SETTINGS.replace("'id': 'gdt', 'si': '700001'", "'id': 'smb', 'si': '700001'")
            .replace("'id': 'ks', 'si': '800001'", "'id': 'smb', 'si': '800001'");

    @Test
    public void roundCachesTheFirstLayerThatFillsAndReportsIt() {
        AdLoadManager.getInstance().startBidding();
        idle();

        // One ad is kept, from gdt's pos 2 layer rather than noah's pos 1 layer with cpm 90, and
        // nothing is kept from ks at pos 3.
        List<UnionRewardVideoAd> cached = AdLoadManager.rewardCache.get(3001L);
        assertEquals(1, cached.size());
        assertEquals("700001", cached.get(0).getAdInfo().unitId);
        assertEquals("70", cached.get(0).getCpm());
        assertEquals("2", cached.get(0).getWfSort());
        assertEquals(1, tracked("bidding").size());
        assertEquals(0, AdLoadManager.retryCounts.get(3001L).intValue());
        assertFalse(AdLoadManager.biddingRunning.get(3001L));
    }

    @Test
    public void slotThatNeverFillsGetsExactlyItsRetries() {
        start(NEVER_FILLS);
        AdLoadManager.getInstance().startBidding();
        idle();

        assertNull(AdLoadManager.rewardCache.get(3001L));
        // Two retries plus the first round give three bidding reports.
        assertEquals(2, AdLoadManager.retryCounts.get(3001L).intValue());
        assertEquals(3, tracked("bidding").size());
    }

    @Test
    public void pendingRoundHoldsTheQueuedOneUntilItEnds() {
        // With the slot marked as running, startBidding holds the round instead of starting it, so
        // no retry count appears.
        AdLoadManager.biddingRunning.put(3001L, true);
        AdLoadManager.getInstance().startBidding();
        idle();
        assertNull(AdLoadManager.retryCounts.get(3001L));

        AdLoadManager.biddingRunning.put(3001L, false);
        // Once the flag is false, checkBiddingQueue runs the held round.
        AdLoadManager.checkBiddingQueue(AdLoadManager.getInstance());
        idle();
        assertEquals(1, AdLoadManager.rewardCache.get(3001L).size());
    }

    private static UnionAdSlot rewardSlot() {
        return new UnionAdSlot.Builder().setSlotId(3001).setSlotType("rv").setAdCount(1).build();
    }

    @Test
    public void highPriceRequestCachesDownToItsLayerAndReportsTheCpm() {
        // With hp 60, the deepest layer at or above that price is gdt's (cpm 70, index 1). Its ad
        // goes to the high-price cache only.
        AdLoadManager.getInstance().startHighPriceRequest(rewardSlot(), 3001, false);
        idle();

        assertEquals("70", AdLoadManager.highPriceRewardCache.get(3001L).get(0).getCpm());
        assertNull(AdLoadManager.rewardCache.get(3001L));
        assertEquals(1, tracked("high_price").size());
        assertTrue(tracked("high_price").get(0).contains("cpm=70"));

        // The true flag adds a second ad to the cache without sending a second high_price report.
        AdLoadManager.getInstance().startHighPriceRequest(rewardSlot(), 3001, true);
        idle();
        assertEquals(2, AdLoadManager.highPriceRewardCache.get(3001L).size());
        assertEquals(1, tracked("high_price").size());
    }

    @Test
    public void highPriceRequestThatFailsReportsZero() {
        start(NEVER_FILLS);
        AdLoadManager.getInstance().startHighPriceRequest(rewardSlot(), 3001, false);
        idle();

        assertNull(AdLoadManager.highPriceRewardCache.get(3001L));
        assertTrue(tracked("high_price").get(0).contains("cpm=0"));
    }

    @Test
    public void noLayerReachingTheHighPriceMakesNoRequest() {
        // At 95, no layer's cpm (90, 70, 40) reaches the price, so the finder returns -1 and
        // neither a request nor a report follows.
        start(SETTINGS.replace("'hp': '60'", "'hp': '95'"));
        assertEquals(-1, WfLayerFinder.findHighPriceLayer(3001, WfSoHelper.getWfSoList(3001)));
        AdLoadManager.getInstance().startHighPriceRequest(rewardSlot(), 3001, false);
        idle();
        assertTrue(tracked("high_price").isEmpty());
        assertNull(AdLoadManager.highPriceRewardCache.get(3001L));

        // Removing the hp entry leaves no high price configured, which also gives -1.
        start(SETTINGS.replace("'hp': '60', ", ""));
        assertEquals(-1, WfLayerFinder.findHighPriceLayer(3001, WfSoHelper.getWfSoList(3001)));
    }

    @Test
    public void waterfallComesInPosOrderAsANewListEachCall() {
        List<AdSetting.Data.As.Wf.So> list = WfSoHelper.getWfSoList(3001);
        // The settings list gdt, noah, ks; sorting by pos 1, 2, 3 gives noah, gdt, ks.
        assertEquals(Arrays.asList("noah", "gdt", "ks"), Arrays.asList(list.get(0).getId(), list.get(1).getId(), list.get(2).getId()));
        // Index 1 is gdt at cpm 70, the deepest layer at or above 60; ks at index 2 has cpm 40.
        assertEquals(1, WfLayerFinder.findHighPriceLayer(3001, list));
        list.clear();
        assertEquals(3, WfSoHelper.getWfSoList(3001).size());
        assertNotSame(WfSoHelper.getWfSoList(3001), WfSoHelper.getWfSoList(3001));
        assertNull(WfSoHelper.getWfSoList(9999));
    }

    @Test
    public void cachesSortByCpmAsANumberHighestFirst() {
        List<UnionRewardVideoAd> ads = new ArrayList<>();
        for (String cpm : new String[] {"5", "70", "12.5"}) {
            AdInfo info = new AdInfo();
            info.cpm = cpm;
            ads.add(new UnionRewardVideoAd(info));
        }
        Collections.sort(ads, new ComparatorSort());
        // Placing 12.5 between 70 and 5 shows that decimals are compared as numbers.
        assertEquals(Arrays.asList("70", "12.5", "5"), Arrays.asList(ads.get(0).getCpm(), ads.get(1).getCpm(), ads.get(2).getCpm()));
    }
}
