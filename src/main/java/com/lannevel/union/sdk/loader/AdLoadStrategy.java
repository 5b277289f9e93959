package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * What a loader does when an adapter reports back: the next layer or backup after a failure, the
 * loaded ad after a success.
 */
public interface AdLoadStrategy {
    void loadNextCandidate(String sdkName);

    void loadBackupSdk(String sdkName, String realSdkName);

    boolean onLoadError(int errorCode, String errorMessage);

    boolean isExhausted();

    void onAdLoaded(Object ad);

    void onRetrySdk(String sdkName);

    void onAdClosed();

    void onAdListLoaded(List<String> gdtNativeAds, UnionRewardVideoAd ad);
}
