package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdLoadStrategy;

/**
 * The listeners of one reward-video request, and the strategy that the adapters report back to.
 */
public class RewardVideoListenerHolder {
    public UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoListener;
    public UnionRewardVideoAd.UnionRewardVideoAdListener loadListener;
    public String failedSdk;
    public AdLoadStrategy adLoadStrategy;
}
