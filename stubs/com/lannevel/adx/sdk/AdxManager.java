/*
 * Stand-in for the adx SDK (outside code, not rebuilt here): answers what the union SDK asks of
 * its settings.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

public final class AdxManager {
    private final AdSetting.Data data;

    AdxManager(AdSetting setting) {
        data = setting.data != null ? setting.data : new AdSetting.Data();
    }

    private AdSetting.Data.As slot(long slotId) {
        if (data.as != null) {
            for (AdSetting.Data.As as : data.as) {
                if (as.id == slotId) {
                    return as;
                }
            }
        }
        return new AdSetting.Data.As();
    }

    public String getAppId(String sdk) {
        return data.app != null ? data.app.get(sdk) : null;
    }

    public long getBiddingSlotId() {
        return data.bs;
    }

    public String getWfSlotType(long slotId) {
        return slot(slotId).type;
    }

    public int getRetryCount(long slotId) {
        return slot(slotId).rty;
    }

    public String getHighPrice(long slotId) {
        return slot(slotId).hp;
    }

    /** The slot's waterfall as configured, null when it has none. */
    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        AdSetting.Data.As.Wf wf = slot(slotId).wf;
        return wf != null ? wf.so : null;
    }

    public String getAdUnitId(long slotId, String sdk) {
        AdSetting.Data.As as = slot(slotId);
        return as.unit != null ? as.unit.get(sdk) : null;
    }

    public String getAdUnitId(long slotId, String sdk, String type) {
        return getAdUnitId(slotId, sdk + "_" + type);
    }

    /** A new list each call, so a caller may use it up. */
    public List<String> getFullScreenBackupSdkList(String slotKey) {
        List<String> list = slot(Long.parseLong(slotKey)).bup;
        return list != null ? new ArrayList<>(list) : new ArrayList<String>();
    }
}
