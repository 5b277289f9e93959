/*
 * A mutable request that is shared by every layer of one load. The Builder sets what an app
 * chooses: slot id, type, ad count and scene. AdLoadManager.loadLayers then overwrites ad count,
 * unit id, app id, cpm, wf sort, wf switch and valid time with each layer's values before calling
 * that layer's adapter. AdLoadCallback.adInfo copies unit id, cpm, wf sort and valid time at the
 * moment a load starts, so the slot's layer fields only describe the layer that was started last.
 */
package com.lannevel.union.sdk;

/**
 * One ad request: the slot, and the waterfall layer or backup SDK that the loaders copy onto it
 * before each load.
 */
public class UnionAdSlot {
    /**
     * The key of every per-slot map in AdLoadManager.
     */
    private long slotId;
    /**
     * "rv" sends requestBidding down the reward path; any other value loads full-screen video.
     */
    private String slotType;
    private int adCount;
    private int scene;
    private String appId;
    /**
     * Set from the layer's si value; the adapters pass it to their SDK as the placement to load.
     */
    private String unitId;
    private int rty_cn;
    /**
     * When true, requestBidding adds each reward ad it loads to rewardCache before calling the
     * listener.
     */
    private boolean biddingSlot;
    private boolean bidding;
    /**
     * The layer's pos as a string, for example pos 2 gives "2"; it is copied into AdInfo.wfSort.
     */
    private String wf_sort;
    private String wf_switch;
    /**
     * Copied into AdInfo.validMillis when a load starts.
     */
    private long valid_time;
    private String cpm;

    public long getSlotId() {
        return slotId;
    }

    public String getSlotType() {
        return slotType;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getRty_cn() {
        return rty_cn;
    }

    public void setRty_cn(int rty_cn) {
        this.rty_cn = rty_cn;
    }

    public boolean isBiddingSlot() {
        return biddingSlot;
    }

    public void setBiddingSlot(boolean biddingSlot) {
        this.biddingSlot = biddingSlot;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public String getWf_switch() {
        return wf_switch;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public static class Builder {
        /**
         * build returns this same instance, so calling a setter after build changes the slot that
         * was already handed out.
         */
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setSlotType(String slotType) {
            slot.slotType = slotType;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setScene(int scene) {
            slot.scene = scene;
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
