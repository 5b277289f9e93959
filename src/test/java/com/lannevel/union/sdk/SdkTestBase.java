/*
 * Gives each test a freshly initialised SDK. Before each test it empties AdLoadManager's static
 * maps, runs AdUnionTool.init with the application and a settings string, and clears the captured
 * log. Subclasses can call start again with edited settings. They call idle to run posted
 * main-looper work, and tracked to read what AdTracker logged for an event.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.tracker.AdTracker;
import com.lannevel.union.sdk.bidding.AdLoadManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK as an app does, with these settings, before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * There are three slots: splash 1001 with two layers, draw 2001 with one layer, and reward
     * video 3001. Slot 3001 has three layers listed out of pos order, a high price of 60, and
     * backup sdks.
     */
    protected static final String SETTINGS = "{'data': {'app': {'tt': 't-app', 'gdt': 'g-app', 'ks': 'k-app', 'noah': 'n-app'},"
            + " 'bs': 3001, 'as': ["
            + " {'id': 1001, 'type': 'splash', 'unit': {'tt': '', 'gdt': '400001', 'ks': '500001'},"
            + "  'wf': {'so': [{'id': 'tt', 'si': '', 'pos': 1, 'vt': 60000, 'cpm': '80'},"
            + "   {'id': 'gdt', 'si': '400001', 'pos': 2, 'vt': 60000, 'cpm': '50'}]}},"
            + " {'id': 2001, 'type': 'draw', 'wf': {'so': [{'id': 'tt', 'si': '901001', 'pos': 1, 'cpm': '30'}]}},"
            + " {'id': 3001, 'type': 'rv', 'rty': 2, 'hp': '60', 'unit': {'tt_fs': '', 'gdt_fs': '700001', 'ks_fs': '800001'},"
            + "  'bup': ['__sdk__tt', '__sdk__gdt', '__sdk__ks'],"
            + "  'wf': {'so': [{'id': 'gdt', 'si': '700001', 'pos': 2, 'cpm': '70'},"
            + "   {'id': 'noah', 'si': 'n-1', 'pos': 1, 'cpm': '90'}, {'id': 'ks', 'si': '800001', 'pos': 3, 'cpm': '40'}]}}]}}";

    @Before
    public void startSdk() {
        start(SETTINGS);
    }

    protected static void start(String settings) {
        // These maps are static, so without clearing, state from one test would carry into the
        // next.
        for (Map<Long, ?> map : new Map[] {AdLoadManager.biddingRunning, AdLoadManager.retryCounts, AdLoadManager.rewardCache,
                AdLoadManager.fullScreenCache, AdLoadManager.highPriceRewardCache, AdLoadManager.highPriceFullScreenCache,
                AdLoadManager.drawCache}) {
            map.clear();
        }
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), settings);
        // Clearing after init leaves only the log entries caused by the test itself.
        ShadowLog.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the adx tracker was handed for this event, oldest first. */
    protected static List<String> tracked(String event) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdTracker.TAG)) {
            // The trailing space keeps an event name from matching a longer name it prefixes, such
            // as show against show_stat.
            if (item.msg.startsWith(event + " ")) {
                found.add(item.msg);
            }
        }
        return found;
    }
}
