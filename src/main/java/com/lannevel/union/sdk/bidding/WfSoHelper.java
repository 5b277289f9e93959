/*
 * Takes a slot's waterfall layers from the adx manager, copies them and orders the copy by
 * ascending pos, so layers configured with pos 2, 1, 3 come back as 1, 2, 3. buildWfList wraps
 * such a list in a CopyOnWriteArrayList, which can be iterated while other code changes it.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A slot's waterfall from the adx settings.
 */
final class WfSoHelper {
    private WfSoHelper() {
    }

    /** A new list each call, in pos order; null when the slot has no waterfall. */
    static List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        List<AdSetting.Data.As.Wf.So> configured = AdTool.getAdTool().getAdxManager().getWfSoList(slotId);
        if (configured == null) {
            return null;
        }
        // Copying first keeps the sort from reordering the manager's own list.
        List<AdSetting.Data.As.Wf.So> list = new ArrayList<>(configured);
        Collections.sort(list, new Comparator<AdSetting.Data.As.Wf.So>() {
            @Override
            public int compare(AdSetting.Data.As.Wf.So a, AdSetting.Data.As.Wf.So b) {
                // Integer.compare cannot overflow as a subtraction of pos values could, and
                // Collections.sort is stable, so layers with equal pos keep their configured
                // order.
                return Integer.compare(a.getPos(), b.getPos());
            }
        });
        return list;
    }

    static CopyOnWriteArrayList<AdSetting.Data.As.Wf.So> buildWfList(List<AdSetting.Data.As.Wf.So> list) {
        return new CopyOnWriteArrayList<>(list);
    }
}
