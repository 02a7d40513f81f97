/*
 * Shows a banner through the Google Ad Manager view and reports each outcome to the shared banner
 * base class. loadAd checks the context, then loadAdManager creates the view, picks its size from
 * the entry's size string, applies a process-wide request configuration and starts the load. The
 * listener turns load results into base-class notifications: a successful load adds the view to
 * the container, and a failure is reported as no-fill or general failure depending on the error
 * code. Pause, resume and destroy are passed on to the view once it exists.
 */
package com.prilatec.sdk.adapter.admob;

import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.BannerAdCallback;
import com.prilatec.sdk.adview.BannerAdContainer;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.Arrays;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.a_2;

public class AdViewAdManagerAdapter extends AdViewBidmad {
    /**
     * Stays null until loadAdManager runs, which is why each lifecycle method checks it before
     * use.
     */
    private AdManagerAdView GoogleAdView = null;
    private AdListener AdViewListener = new AdListener() {
        @Override // com.google.android.gms.ads.AdListener
        public void onAdClicked() {
            LogUtil.write_Log(AdMobAdapter.AD_MANAGER_TAG, "onAdClicked");
            AdViewAdManagerAdapter.this.notifyLoadClicked();
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdClosed() {
            LogUtil.write_Log(AdMobAdapter.AD_MANAGER_TAG, "onAdClosed");
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            String str;
            int code = loadAdError.getCode();
            if (code == 0) {
                str = "Internal error ";
            } else if (code == 1) {
                str = "Invalid request ";
            } else if (code == 2) {
                str = "Network Error ";
            } else if (code != 3) {
                str = "";
            } else {
                str = "No fill ";
            }
            LogUtil.write_Log(AdMobAdapter.AD_MANAGER_TAG, a_2.p("onAdFailedToLoad : ", str).append(loadAdError.getCode()).toString());
            // Error 301 marks a failure reported by the ad library after the request went out,
            // unlike 300 which loadAd uses for exceptions during setup.
            new BMAdError(301).printMsg(AdMobAdapter.AD_MANAGER_TAG, str);
            if (3 == loadAdError.getCode()) {
                AdViewAdManagerAdapter.this.notifyLoadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                AdViewAdManagerAdapter.this.notifyLoadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdLoaded() {
            LogUtil.write_Log(AdMobAdapter.AD_MANAGER_TAG, "banner AD loaded.");
            AdViewAdManagerAdapter adViewAdManagerAdapter = AdViewAdManagerAdapter.this;
            // The view joins the container only after a successful load, so a failed request never
            // leaves an empty ad view in the layout.
            adViewAdManagerAdapter.addAdViewToContainer(adViewAdManagerAdapter.GoogleAdView);
            // Color 0 is fully transparent, so the container background no longer shows behind the
            // loaded ad.
            AdViewAdManagerAdapter.this.setContainerBackgroundColor(0);
            AdViewAdManagerAdapter.this.notifyLoadSuccess();
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdOpened() {
            LogUtil.write_Log(AdMobAdapter.AD_MANAGER_TAG, "onAdOpened");
        }
    };

    public AdViewAdManagerAdapter(BannerAdContainer bannerAdContainer, BannerAdCallback bannerAdCallback, AdEntry adEntry, ARPMEntry aRPMEntry) {
        super(bannerAdContainer, bannerAdCallback, adEntry, aRPMEntry);
    }

    private void loadAdManager(Context context) {
        AdManagerAdView adManagerAdView = new AdManagerAdView(context);
        this.GoogleAdView = adManagerAdView;
        adManagerAdView.setAdUnitId(this.adEntry.getAdcode());
        // Only the exact strings "320x100" and "300x250" select larger formats; any other value,
        // including a differently formatted size, gets the standard banner. A null size string
        // throws here and is caught by loadAd.
        if (this.adEntry.getbSize().equals("320x100")) {
            this.GoogleAdView.setAdSizes(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        } else if (this.adEntry.getbSize().equals("300x250")) {
            this.GoogleAdView.setAdSizes(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        } else {
            this.GoogleAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
        }
        this.GoogleAdView.setAdListener(this.AdViewListener);
        // Starts from a default configuration and adds only the test device id when one is set and
        // the child-directed tag when the option is on.
        RequestConfiguration build = new RequestConfiguration.Builder().build();
        if (!Common.getGgTestDeviceid().isEmpty()) {
            build = build.toBuilder().setTestDeviceIds(Arrays.asList(Common.getGgTestDeviceid())).build();
        }
        if (AdOption.getInstance().isChildDirected()) {
            build = build.toBuilder().setTagForChildDirectedTreatment(1).build();
        }
        // MobileAds.setRequestConfiguration is process-wide, so this also affects ad requests made
        // elsewhere after this call.
        MobileAds.setRequestConfiguration(build);
        this.GoogleAdView.loadAd(new AdManagerAdRequest.Builder().build());
    }

    @Override
    public void loadAd() {
        try {
            Context context = getContext();
            // Without a context no view can be built, so failure is reported right away and
            // nothing is loaded.
            if (context == null) {
                notifyLoadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            }
            LogUtil.write_Log(AdMobAdapter.AD_MANAGER_TAG, "Adcode : " + this.adEntry.getAdcode());
            loadAdManager(context);
        } catch (Exception e) {
            new BMAdError(300).printMsg(AdMobAdapter.AD_MANAGER_TAG, e.getMessage());
            notifyLoadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void onDestroy() {
        // The base class runs its cleanup first, then the view, if created, releases its
        // resources.
        super.onDestroy();
        AdManagerAdView adManagerAdView = this.GoogleAdView;
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManagerAdView adManagerAdView = this.GoogleAdView;
        if (adManagerAdView != null) {
            adManagerAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManagerAdView adManagerAdView = this.GoogleAdView;
        if (adManagerAdView != null) {
            adManagerAdView.resume();
        }
    }
}
