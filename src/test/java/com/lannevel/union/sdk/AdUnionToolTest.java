/*
 * Checks that the init run by SdkTestBase stores the application context in both the union and adx
 * tools. It also checks that app ids and the bidding slot are read from the settings, and that
 * activity tracking is registered.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdUnionToolTest extends SdkTestBase {

    @Test
    public void initKeepsTheContextTracksActivitiesAndStartsTheAdxSdk() {
        assertSame(RuntimeEnvironment.getApplication(), AdUnionTool.getAdTool().getContext());
        assertSame(RuntimeEnvironment.getApplication(), AdTool.getAdTool().getContext());
        assertEquals("g-app", AdUnionTool.getAdTool().getAppId("gdt"));
        // smb has no entry in the settings' app map.
        assertNull(AdUnionTool.getAdTool().getAppId("smb"));
        // 3001 comes from the 'bs' value in SETTINGS.
        assertEquals(3001, AdTool.getAdTool().getAdxManager().getBiddingSlotId());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        // Pausing and stopping leave the activity current; only destroy clears it.
        controller.pause().stop().destroy();
        assertNull(UnionActivityUtils.getInstance().getCurrentActivity());
    }
}
