package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.List;

/**
 * Finds how deep a high-price request goes into a waterfall.
 */
final class WfLayerFinder {
    private WfLayerFinder() {
    }

    /**
     * The deepest index whose cpm reaches the slot's configured high price; -1 when none does or
     * no high price is configured.
     */
    static int findHighPriceLayer(long slotId, List<AdSetting.Data.As.Wf.So> list) {
        String highPrice = AdTool.getAdTool().getAdxManager().getHighPrice(slotId);
        if (TextUtils.isEmpty(highPrice)) {
            return -1;
        }
        double price = Double.parseDouble(highPrice);
        for (int i = list.size() - 1; i >= 0; i--) {
            String cpm = list.get(i).getCpm();
            if (!TextUtils.isEmpty(cpm) && Double.parseDouble(cpm) >= price) {
                return i;
            }
        }
        return -1;
    }
}
