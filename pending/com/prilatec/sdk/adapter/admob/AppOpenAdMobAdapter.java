/*
 * Wraps a Google Mobile Ads app-open ad behind the AppOpenBidmad contract. loadAd sets the
 * process-wide request configuration, with optional test device ids and an optional child-directed
 * tag, then starts an asynchronous load. The load callback keeps the ad and reports success, or
 * reports a no-fill or failure name, to the owning module mAppOpen. showAd attaches a full-screen
 * callback to the kept ad and shows it on the module's current activity. That callback keeps
 * mAppOpen.isShowingAd in step and drops the ad when it is dismissed, so a load must succeed
 * before each showAd.
 */
package com.prilatec.sdk.adapter.admob;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.appopen.AppOpenBidmad;
import com.prilatec.sdk.appopen.AppOpenModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Arrays;
import java.util.List;

public class AppOpenAdMobAdapter extends AppOpenBidmad {

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private AppOpenAd appOpenAd = null;
    /**
     * Log tag, also handed to the module as the success code; taken from the entry's ad type, with
     * a fixed tag used when the type is empty.
     */
    private String AD_TAG;

    public AppOpenAdMobAdapter(AppOpenModule module, AdEntry entry,ARPMEntry arpmEntry) {
        super(module, entry,arpmEntry);
        try {
            // Any exception here, such as isEmpty on a null ad type, falls to the catch branch,
            // which sets the same fixed tag, so AD_TAG is never left unset.
            AD_TAG = entry.getAdtype().isEmpty() ? "ce56da00-1a18-11e9-9ed2-02c31b446301" : entry.getAdtype();
        } catch (Exception e) {
            e.printStackTrace();
            AD_TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
        }
    }

    private void loadAdMob() {

        // Built anew on each load; it writes the shared appOpenAd field that showAd later reads.
        loadCallback  = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(final AppOpenAd ad) {

                appOpenAd = ad;
                LogUtil.write_Log(AD_TAG, "AppOpen onAppOpenAdLoaded");
                // The tag is stored before mAppOpen.loadAd() runs, so the module already sees this
                // adapter's success code when it handles the success.
                mAppOpen.nSuccesCode = AD_TAG;
                mAppOpen.loadAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                LogUtil.write_Log(AD_TAG, "AppOpen onAppOpenAdFailedToLoad");

                BMAdError adError1 = new BMAdError(301);
                adError1.printMsg(AD_TAG, adError.getMessage());

                // Error code 3 is reported as no-fill and every other code as a plain failure;
                // code 2, for example, gives TYPE_FAIL.
                if (3 == adError.getCode()) {
                    mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }
        };

        // MobileAds.setRequestConfiguration is global, so this configuration applies to every
        // later request in the process, not just this load.
        RequestConfiguration configuration = new RequestConfiguration.Builder().build();

        if (!Common.getGgTestDeviceid().isEmpty()) {
            List<String> testdeviceID = Arrays.asList(Common.getGgTestDeviceid());
            configuration = configuration.toBuilder().setTestDeviceIds(testdeviceID).build();
        }

        MobileAds.setRequestConfiguration(AdOption.getInstance().isChildDirected() ?
                configuration.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build() :
                configuration);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Returns at once; the outcome arrives later through loadCallback.
        AppOpenAd.load(mAppOpen.getCurrentActivity(), mAdEntry.getAdcode(), adRequestBuilder.build(),loadCallback);

    }

    @Override
    public boolean isLoaded() {
        return mAppOpen.isLoaded();
    }

    @Override
    public void loadAd() {

        // An exception thrown while configuring or starting the load is turned into a failed load
        // with error 102 instead of reaching the caller.
        try {
            LogUtil.write_Log(AD_TAG, "Adcode : " + mAdEntry.getAdcode());
            AppOpenAdMobAdapter.this.loadAdMob();

        } catch (Exception e) {

            BMAdError error = new BMAdError(102);
            error.printMsg(AD_TAG, e.getMessage());

            AppOpenAdMobAdapter.this.mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void showAd() {

        LogUtil.write_Log(AD_TAG, "AppOpen Show");

        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {

                LogUtil.write_Log(AD_TAG, "AppOpen onAdDismissedFullScreenContent");

                // Dropping the ad after dismissal means it cannot be shown twice; a fresh loadAd
                // is needed before the next showAd.
                appOpenAd = null;
                mAppOpen.isShowingAd = false;
                mAppOpen.loadClose();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                LogUtil.write_Log(AD_TAG, "AppOpen onAdFailedToShowFullScreenContent");

                // tolerate a missing getCode() at runtime
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(adError.getMessage()).append("["+adError.getCode()+"]");
                    String error = sb.toString();
                    mAppOpen.showFailed(error);
                } catch (NoSuchMethodError e){
                    e.printStackTrace();
                    mAppOpen.showFailed(adError.getMessage());
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                LogUtil.write_Log(AD_TAG, "AppOpen onAdShowedFullScreenContent");
                // isShowingAd stays true from here until the dismissal callback resets it.
                mAppOpen.isShowingAd = true;
                mAppOpen.showAd();
            }
        };

        // The callback is attached before show so that no full-screen event is missed.
        appOpenAd.setFullScreenContentCallback(callback);
        appOpenAd.show(mAppOpen.getCurrentActivity());
    }
}
