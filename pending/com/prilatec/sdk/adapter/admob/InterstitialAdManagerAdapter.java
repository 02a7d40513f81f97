/*
 * Loads and shows an interstitial through the Google Mobile Ads Ad Manager API for the
 * InterstitialBidmad contract. loadAd can mute app audio, then sets the global request
 * configuration and starts an asynchronous load. On success the load callback keeps the ad in
 * GoogleInterstitial, attaches the shared interstitialListener and reports success. On failure it
 * clears the ad and reports no-fill or failure to mInterstitial. showAd shows the kept ad, if any,
 * on the module's current activity. The listener forwards show, failure, click and dismissal
 * events to the module and drops the ad once it has shown, so each loaded ad is shown at most
 * once.
 */
package com.prilatec.sdk.adapter.admob;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

public class InterstitialAdManagerAdapter extends InterstitialBidmad {

    /**
     * One fixed tag for every instance, used for logs and as the success code given to the module.
     */
    private static final String AD_TAG = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";

    /**
     * Set by onAdLoaded and cleared when a load fails or the ad is shown; null means showAd has
     * nothing to show.
     */
    private AdManagerInterstitialAd GoogleInterstitial = null;

    public InterstitialAdManagerAdapter(InterstitialModule module, AdEntry entry, ARPMEntry arpmEntry) {
        super(module, entry, arpmEntry);
    }

    private void loadAdManager() {

        // Audio is only ever muted here; when the option is off, the current mute state is left as
        // it is.
        if (AdOption.getInstance().isUseMute()) {
            MobileAds.setAppMuted(true);
        }

        RequestConfiguration configuration = new RequestConfiguration.Builder().build();

        if (!Common.getGgTestDeviceid().isEmpty()) {
            List<String> testdeviceID = Arrays.asList(Common.getGgTestDeviceid());
            configuration = configuration.toBuilder().setTestDeviceIds(testdeviceID).build();
        }

        // This call is global, so the child-directed choice also affects requests made by other ad
        // code in the process.
        MobileAds.setRequestConfiguration(AdOption.getInstance().isChildDirected() ?
                configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() :
                configuration);

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        AdManagerInterstitialAd.load(mInterstitial.getContext(), adEntry.getAdcode(), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                LogUtil.write_Log(AD_TAG, "interstitial AD loaded.");
                GoogleInterstitial = interstitialAd;
                // Immersive mode and the listener are set on every newly loaded ad, before success
                // is reported, so a show right after the report already has both.
                GoogleInterstitial.setImmersiveMode(true);
                GoogleInterstitial.setFullScreenContentCallback(interstitialListener);
                mInterstitial.nSuccesCode = AD_TAG;
                mInterstitial.loadAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                LogUtil.write_Log(AD_TAG, "onAdFailedToLoad : " + adError.getCode());
                GoogleInterstitial = null;
                BMAdError adError1 = new BMAdError(301);
                adError1.printMsg(AD_TAG, adError.getMessage());

                // Code 3 maps to no-fill and any other code to a plain failure.
                if (3 == adError.getCode()) {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }
        });
    }

    /**
     * Created once per adapter and reused for every loaded ad, so the events of each ad reach the
     * same module.
     */
    private FullScreenContentCallback interstitialListener = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtil.write_Log(AD_TAG, "onAdDismissedFullScreenContent");
            InterstitialAdManagerAdapter.this.mInterstitial.loadClose();
        }
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            LogUtil.write_Log(AD_TAG, "onAdFailedToShowFullScreenContent");
            // tolerate a missing getCode() at runtime
            try {
                StringBuilder sb = new StringBuilder();
                // A message "Ad not ready" with code 1 yields "Ad not ready[1]".
                sb.append(adError.getMessage()).append("["+adError.getCode()+"]");
                String error = sb.toString();
                InterstitialAdManagerAdapter.this.mInterstitial.showFailed(error);
            } catch (NoSuchMethodError e){
                e.printStackTrace();
                InterstitialAdManagerAdapter.this.mInterstitial.showFailed(adError.getMessage());
            }
        }
        @Override
        public void onAdShowedFullScreenContent() {
            LogUtil.write_Log(AD_TAG, "onAdShowedFullScreenContent");
            // Cleared on show rather than on dismissal, so a second showAd before a new load does
            // nothing.
            GoogleInterstitial = null;
            InterstitialAdManagerAdapter.this.mInterstitial.showAd();
        }
        @Override
        public void onAdImpression() {
            LogUtil.write_Log(AD_TAG, "onAdImpression");
        }

        @Override
        public void onAdClicked() {
            LogUtil.write_Log(AD_TAG, "onAdClicked");
            // If the module's loadClicked method is absent at runtime, the error is swallowed and
            // the click is only logged.
            try {
                InterstitialAdManagerAdapter.this.mInterstitial.loadClicked();
            }catch (NoSuchMethodError e){}
        }
    };

    @Override
    public boolean isLoaded() {
        return mInterstitial.isLoaded();
    }

    @Override
    public void loadAd() {
        try {
            LogUtil.write_Log(AD_TAG, "Adcode : " + adEntry.getAdcode());
            // A synchronous exception during setup is reported as error 102 and a failed load.
            InterstitialAdManagerAdapter.this.loadAdManager();
        } catch (Exception e) {
            BMAdError error = new BMAdError(102);
            error.printMsg(AD_TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void showAd() {
        // With no loaded ad the call returns silently; no show failure reaches the module.
        if (GoogleInterstitial != null) {
            GoogleInterstitial.show(mInterstitial.getCurrentActivity());
        }
    }
}
