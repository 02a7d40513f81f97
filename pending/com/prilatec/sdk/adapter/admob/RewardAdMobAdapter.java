/*
 * Loads and shows an AdMob rewarded ad for a RewardModule, passing each Google Mobile Ads SDK
 * event to mReward along with adEntry. loadAd applies the global mute, test-device and
 * child-directed settings, then starts an asynchronous RewardedAd.load. Its callback stores the ad
 * in mRewardedAds, may attach server-side verification with the user id from AdOption, and reports
 * the load. showAd shows that stored ad with a new reward listener that sets isComplete, and on
 * dismissal the flag decides whether a skip is reported before the close. mRewardedAds is cleared
 * on load failure and once the ad is shown, so each successful load allows one show.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Arrays;
import java.util.List;

public class RewardAdMobAdapter extends RewardBidmad {

    /**
     * Log tag: the entry's ad type, or the fixed fallback when that type is empty or cannot be
     * read.
     */
    private String AD_TAG;
    public RewardAdMobAdapter(RewardModule reward, AdEntry entry, ARPMEntry arpmEntry) {
        super(reward, entry, arpmEntry);
        // If getAdtype returns null, isEmpty throws a NullPointerException, which the catch turns
        // into the fallback tag.
        try {
            AD_TAG = entry.getAdtype().isEmpty() ? "ce56da00-1a18-11e9-9ed2-02c31b446301" : entry.getAdtype();
        } catch (Exception e) {
            e.printStackTrace();
            AD_TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
        }
    }
    /**
     * Set to true when the user earns the reward; read on dismissal to tell a skip from a
     * completed view.
     */
    private boolean isComplete = false;
    private OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
            LogUtil.write_Log(AD_TAG, "reward initializeSDK onInitializationComplete");
        }
    };

    private void loadAdMob() {
        // Mute is set app-wide through MobileAds, and only when AdOption asks for it.
        if(AdOption.getInstance().isUseMute()) {
            MobileAds.setAppMuted(true);
        }
        // This configuration is global to the SDK. Test device ids are added only for a non-empty
        // id and the child-directed tag only when AdOption enables it. Each rebuild starts from
        // the previous configuration, so both settings can apply.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
        if(!Common.getGgTestDeviceid().isEmpty()){
            List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
            requestConfiguration = requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
        }

        if(AdOption.getInstance().isChildDirected()){
            requestConfiguration = requestConfiguration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
        }
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdRequest request = new AdRequest.Builder().build();
        // The outcome arrives later through adLoadCallback.
        RewardedAd.load(mReward.getCurrentActivity(), adEntry.getAdcode(),
                request, adLoadCallback);
    }

    /**
     * On success the ad is fully set up before mReward.loadAd, so show events reach
     * rewardListener.
     */
    protected RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            LogUtil.write_Log(AD_TAG, "onRewardedVideoAdLoaded");
            mRewardedAds = rewardedAd;
            // With server-side callbacks enabled, the ad carries the user id from AdOption, so the
            // reward can be verified off the device.
            if(AdOption.getInstance().getUseServerSideCallback()) {
                ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().setUserId(AdOption.getInstance().getCuid()).build();
                mRewardedAds.setServerSideVerificationOptions(options);
            }
            mRewardedAds.setImmersiveMode(true);
            mRewardedAds.setFullScreenContentCallback(rewardListener);
            // The tag is recorded as the success code before the module is told of the load.
            mReward.nSuccesCode = AD_TAG;
            mReward.loadAd(adEntry);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            LogUtil.write_Log(AD_TAG, "onRewardedVideoAdFailedToLoad error : " + loadAdError.getCode());
            // Clearing the ad keeps showAd from showing an earlier ad after a failed load.
            mRewardedAds = null;
            new BMAdError(301).printMsg(AD_TAG, loadAdError.getMessage());
            // Error code 3 is a no-fill response
            if (3 == loadAdError.getCode()) {
                // For example, code 3 gives TYPE_NOFILL, and code 0 or any other code gives
                // TYPE_FAIL.
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };
    /**
     * Full-screen callback attached to each loaded ad in onAdLoaded; each event is sent to mReward
     * with adEntry.
     */
    private FullScreenContentCallback rewardListener =
            new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when ad is clicked.
                    LogUtil.write_Log(AD_TAG, "onAdClicked");
                    mReward.loadClicked(adEntry);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.write_Log(AD_TAG, "onAdDismissedFullScreenContent");
                    // If no reward listener fired during this view, the dismissal is reported as a
                    // skip and then as a close; after a reward only the close is reported.
                    if (!isComplete) {
                        LogUtil.write_Log(AD_TAG, "Skip");
                        mReward.loadSkipped(adEntry);
                    }
                    LogUtil.write_Log(AD_TAG, "onRewardedVideoClosed");
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.write_Log(AD_TAG, "onAdFailedToShowFullScreenContent");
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
                    LogUtil.write_Log(AD_TAG, "onAdShowedFullScreenContent");
                    // Cleared as soon as the ad shows, so a repeat showAd does nothing until the
                    // next successful load.
                    mRewardedAds = null;
                    mReward.showAd(adEntry);
                }
            };

    @Override
    public boolean isLoaded() {
        // Load state is kept by the module, not read from mRewardedAds.
        return mReward.isLoaded();
    }

    @Override
    public void loadAd() {
        try {
            // Any exception from logging or from loadAdMob is reported to mReward as a TYPE_FAIL
            // load failure instead of propagating.
            LogUtil.write_Log(adEntry.getAdtype(), "Adcode : " + adEntry.getAdcode());
            loadAdMob();
        } catch (Exception e) {
            new BMAdError(102).printMsg(AD_TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    /**
     * Set only by onAdLoaded; cleared on load failure and once the ad is shown.
     */
    private RewardedAd mRewardedAds;

    public void showAd() {
        // A new listener is built for each show; it sets the shared isComplete flag and reports
        // completion to mReward.
        OnUserEarnedRewardListener shodCompulete = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                LogUtil.write_Log(AD_TAG, "onRewardedVideoCompleted");
                isComplete = true;
                mReward.loadCompleted(adEntry);
            }
        };
        // With no loaded ad nothing is shown and no callback is sent to mReward.
        if (mRewardedAds != null) {
            mRewardedAds.show(mActivity , shodCompulete);
        }
    }
}
