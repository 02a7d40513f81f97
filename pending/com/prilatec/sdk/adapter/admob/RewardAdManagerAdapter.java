/*
 * Loads and shows a Google Ad Manager rewarded ad for a RewardModule, turning each Google Mobile
 * Ads SDK callback into a call on mReward with the same adEntry. loadAd sets the global request
 * configuration and starts an asynchronous RewardedAd.load. When the load succeeds, the callback
 * stores the ad in mGoogleReward, attaches the full-screen callback and reports the load. showAd
 * acts only when mGoogleReward holds an ad, and the reward listener sets isComplete so that
 * dismissal can tell a skip from a finished view. isComplete is reset on each load, so a load must
 * come before each show.
 */
package com.prilatec.sdk.adapter.admob;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardBidmad;
import com.prilatec.sdk.reward.RewardModule;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class RewardAdManagerAdapter extends RewardBidmad {
    /**
     * Holds the ad from a successful load until it is shown; cleared on load failure and as soon
     * as the ad is shown, so each loaded ad can be shown once.
     */
    private RewardedAd mGoogleReward;
    /**
     * Load callback passed to RewardedAd.load; the loaded ad is wired to the full-screen callback
     * before mReward hears of the load, so events from the show reach the module.
     */
    private RewardedAdLoadCallback RewardListener = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdLoaded");
            mGoogleReward = ad;
            mGoogleReward.setImmersiveMode(true);
            mGoogleReward.setFullScreenContentCallback(rewardListener);
            // Set before mReward.loadAd so it is already in place when the module handles the
            // load.
            mReward.nSuccesCode = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
            mReward.loadAd(adEntry);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError e) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoAdFailedToLoad error : " + e.getCode());
            // Drops any earlier ad so showAd does nothing after a failed load.
            mGoogleReward = null;
            new BMAdError(301).printMsg("41350b05-4415-44b2-8e17-b5fe52d1bd6e", e.getMessage());
            // Error code 3 is a no-fill response
            if (3 == e.getCode()) {
                // For example, code 3 reports TYPE_NOFILL; code 0 or any other code reports
                // TYPE_FAIL.
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };

    /**
     * Full-screen callback set on each loaded ad; passes click, dismiss, show-failure and shown
     * events to mReward.
     */
    private FullScreenContentCallback rewardListener =
            new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when ad is clicked.
                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdClicked");
                    mReward.loadClicked(adEntry);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdDismissedFullScreenContent");
                    // isComplete is true only if onUserEarnedReward ran after the last load, so a
                    // dismissal without a reward reports a skip and then the close, while a
                    // rewarded view reports only the close.
                    if (!isComplete) {
                        LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Skip");
                        mReward.loadSkipped(adEntry);
                    }
                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onRewardedVideoClosed");
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdFailedToShowFullScreenContent");
                    // A missing getCode() at runtime still reports the failure, by message only.
                    try {
                        String adErrorMessage = adError.getMessage() + "[" + adError.getCode() + "]";
                        mReward.showFailed(adErrorMessage, adEntry);
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                        mReward.showFailed(adError.getMessage(), adEntry);
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onAdShowedFullScreenContent");
                    // With the ad cleared here, a second showAd call does nothing until a new load
                    // succeeds.
                    mGoogleReward = null;
                    mReward.showAd(adEntry);
                }
            };

    public RewardAdManagerAdapter(RewardModule reward, AdEntry entry, ARPMEntry arpmEntry) {
        super(reward, entry, arpmEntry);
    }

    /**
     * Listener passed to show; it sets isComplete, which the dismiss handler reads to decide
     * whether to report a skip.
     */
    OnUserEarnedRewardListener mShowCallback = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "onUserEarnedReward");
            isComplete = true;
            mReward.loadCompleted(adEntry);
        }
    };

    public boolean isLoaded() {
        // The module keeps the load state, so this does not look at mGoogleReward.
        return mReward.isLoaded();
    }

    public void loadAd() {

        // Any exception while building the request or starting the load is reported as a TYPE_FAIL
        // load failure instead of propagating.
        try {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Adcode : " + adEntry.getAdcode());
            loadAdManager();
        } catch (Exception e) {
            new BMAdError(102).printMsg("41350b05-4415-44b2-8e17-b5fe52d1bd6e", e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private void loadAdManager() {
        // Reset so that a reward earned on an earlier show does not count for this one.
        isComplete = false;
        // The configuration applies to the whole Mobile Ads SDK. Test device ids are added only
        // when the id is non-empty, and the child-directed tag only when AdOption asks for it.
        // Each step rebuilds from the previous configuration, so both can apply.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        if(!Common.getGgTestDeviceid().isEmpty()){
            List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
            requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
        }

        if(AdOption.getInstance().isChildDirected()){
            requestConfiguration = requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
        }
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdManagerAdRequest request = new AdManagerAdRequest.Builder()
                .build();
        // The result arrives later through RewardListener.
        RewardedAd.load(mReward.getCurrentActivity(), adEntry.getAdcode(),
                request, RewardListener);
    }

    public void showAd() {
        // With no loaded ad this returns quietly and sends no failure callback to mReward.
        if (mGoogleReward != null) {
            mGoogleReward.show(mReward.getCurrentActivity(), mShowCallback);
        }
    }

}
