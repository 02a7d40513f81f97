/*
 * Shows a Google AdMob banner and reports each outcome through the shared banner base class,
 * logging under a tag taken from the entry's ad type. loadAd checks the context and loadAdMob
 * builds the view, choosing between fixed sizes, a one-time collapsible adaptive banner, or a
 * standard or adaptive size. Which zones have already had a collapsible request is kept in a
 * static map shared by all instances; reset clears it. Banner width for adaptive sizes comes from
 * the container parent's width, or the screen width when that is unknown, converted from pixels to
 * density-independent units.
 */
package com.prilatec.sdk.adapter.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdViewAdMobAdapter extends AdViewBidmad {
    /**
     * Keys are zone ids that already sent a collapsible request and values are unused empty
     * strings; the map is created lazily by the first constructor, so reset before any instance
     * exists does nothing.
     */
    private static Map<String, String> admobCollapsibleRequestInfo;
    /**
     * Log and error tag for this instance, set in the constructor and never left null.
     */
    private String AD_TAG;
    private AdView GoogleAdView = null;
    private AdListener AdViewListener = new AdListener() {
        @Override // com.google.android.gms.ads.AdListener
        public void onAdClosed() {
            LogUtil.write_Log(AdViewAdMobAdapter.this.AD_TAG, "onAdClosed");
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdLoaded() {
            AdViewAdMobAdapter adViewAdMobAdapter = AdViewAdMobAdapter.this;
            adViewAdMobAdapter.addAdViewToContainer(adViewAdMobAdapter.GoogleAdView);
            AdViewAdMobAdapter.this.setContainerBackgroundColor(0);
            AdViewAdMobAdapter.this.notifyLoadSuccess();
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
            LogUtil.write_Log(AdViewAdMobAdapter.this.AD_TAG, "onAdFailedToLoad : " + str + code);
            new BMAdError(301).printMsg(AdViewAdMobAdapter.this.AD_TAG, str);
            if (3 == code) {
                AdViewAdMobAdapter.this.notifyLoadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
            } else {
                AdViewAdMobAdapter.this.notifyLoadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdClicked() {
            LogUtil.write_Log(AdViewAdMobAdapter.this.AD_TAG, "onAdClicked");
            AdViewAdMobAdapter.this.notifyLoadClicked();
        }

        @Override // com.google.android.gms.ads.AdListener
        public void onAdOpened() {
            LogUtil.write_Log(AdViewAdMobAdapter.this.AD_TAG, "onAdOpened");
        }
    };

    public AdViewAdMobAdapter(BannerAdContainer bannerAdContainer, BannerAdCallback bannerAdCallback, AdEntry adEntry, ARPMEntry aRPMEntry) {
        super(bannerAdContainer, bannerAdCallback, adEntry, aRPMEntry);
        try {
            if (admobCollapsibleRequestInfo == null) {
                admobCollapsibleRequestInfo = new HashMap();
            }
            // Uses the entry's ad type when it is non-empty, otherwise ADMOB_TAG; an exception,
            // such as a null ad type, also falls back to ADMOB_TAG.
            this.AD_TAG = adEntry.getAdtype().isEmpty() ? AdMobAdapter.ADMOB_TAG : adEntry.getAdtype();
        } catch (Exception e) {
            e.printStackTrace();
            this.AD_TAG = AdMobAdapter.ADMOB_TAG;
        }
    }

    /**
     * True only when the size string is exactly "0x50", this zone has not yet had a collapsible
     * request and isFirstAdRequest holds; so each zone gets at most one collapsible request until
     * reset.
     */
    private boolean checkCollapsibleAdRequirements() {
        try {
            if (!this.adEntry.getbSize().equals("0x50") || admobCollapsibleRequestInfo.containsKey(this.adEntry.getZoneid()) || !isFirstAdRequest()) {
                return false;
            }
            return true;
        } catch (NoSuchMethodError unused) {
            return false;
        }
    }

    /**
     * Returns the plain banner unless the ad is full-width; Flutter hosts also get the plain
     * banner unless their size string is "0x0". Otherwise the banner is inline adaptive, as wide
     * as getAdWidth and at most 50 high.
     */
    private AdSize getAdSize() {
        try {
            if (!isFullBanner() || (isFlutter() && !this.adEntry.getbSize().equals("0x0"))) {
                return AdSize.BANNER;
            }
            return AdSize.getInlineAdaptiveBannerAdSize(getAdWidth(), 50);
        } catch (NoSuchMethodError unused) {
            return AdSize.BANNER;
        }
    }

    /**
     * Without a context 320 is returned. For example, a parent 1080 pixels wide at density 3.0
     * gives 360.
     */
    private int getAdWidth() {
        int i;
        Context context = getContext();
        if (context == null) {
            return 320;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float f = displayMetrics.density;
        Object obj = null;
        BannerAdContainer container = getContainer();
        if (container != null) {
            obj = container.getContainerParent();
        }
        if (obj != null) {
            float width = ((View) obj).getWidth();
            LogUtil.write_Log(this.AD_TAG, "targetView widthPixels = " + width);
            // A parent that is not yet laid out reports width 0, which leads to the screen-width
            // fallback below.
            i = (int) (width / f);
        } else {
            i = 0;
        }
        if (i == 0) {
            float f2 = displayMetrics.widthPixels;
            LogUtil.write_Log(this.AD_TAG, "display widthPixels = " + f2);
            // Screen width is used only when the parent gave nothing; for example 1440 pixels at
            // density 3.5 gives 411 after truncation.
            i = (int) (f2 / f);
        }
        LogUtil.write_Log(this.AD_TAG, "getAdSize = " + i);
        LogUtil.write_Log(this.AD_TAG, "getAdSize density = " + f);
        return i;
    }

    private void loadAdMob(Context context) {
        AdView adView = new AdView(context);
        this.GoogleAdView = adView;
        adView.setAdUnitId(this.adEntry.getAdcode());
        AdRequest.Builder builder = new AdRequest.Builder();
        // The fixed sizes are tested first, so an entry asking for "320x100" or "300x250" never
        // gets a collapsible request.
        if (this.adEntry.getbSize().equals("320x100")) {
            this.GoogleAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
        } else if (this.adEntry.getbSize().equals("300x250")) {
            this.GoogleAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        } else if (checkCollapsibleAdRequirements()) {
            // The collapsible extras ask for a bottom-anchored banner, and each request carries a
            // new random id.
            Bundle bundle = new Bundle();
            bundle.putString("collapsible", "bottom");
            bundle.putString("collapsible_request_id", UUID.randomUUID().toString());
            builder.addNetworkExtrasBundle(com.google.ads.mediation.admob.AdMobAdapter.class, bundle);
            // Non-full-width collapsible banners use a fixed width of 320.
            int adWidth = isFullBanner() ? getAdWidth() : 320;
            this.GoogleAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 50));
            // Recording the zone now makes checkCollapsibleAdRequirements refuse later collapsible
            // requests for this zone until reset.
            admobCollapsibleRequestInfo.put(this.adEntry.getZoneid(), "");
        } else {
            this.GoogleAdView.setAdSize(getAdSize());
        }
        this.GoogleAdView.setAdListener(this.AdViewListener);
        // MobileAds.setRequestConfiguration below is process-wide, so the test device and
        // child-directed settings apply to later requests as well.
        RequestConfiguration build = new RequestConfiguration.Builder().build();
        if (!Common.getGgTestDeviceid().isEmpty()) {
            build = build.toBuilder().setTestDeviceIds(Arrays.asList(Common.getGgTestDeviceid())).build();
        }
        if (AdOption.getInstance().isChildDirected()) {
            build = build.toBuilder().setTagForChildDirectedTreatment(1).build();
        }
        MobileAds.setRequestConfiguration(build);
        this.GoogleAdView.loadAd(builder.build());
    }

    /**
     * Called from AdMobAdapter.reset; it clears the map in place so all instances see the same
     * empty record.
     */
    public static void reset() {
        Map<String, String> map = admobCollapsibleRequestInfo;
        if (map != null) {
            map.clear();
        }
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
            LogUtil.write_Log(this.AD_TAG, "Adcode : " + this.adEntry.getAdcode());
            loadAdMob(context);
        } catch (Exception e) {
            new BMAdError(300).printMsg(this.AD_TAG, e.getMessage());
            notifyLoadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void onDestroy() {
        // Each lifecycle call reaches the view only after loadAdMob has created it.
        super.onDestroy();
        AdView adView = this.GoogleAdView;
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AdView adView = this.GoogleAdView;
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdView adView = this.GoogleAdView;
        if (adView != null) {
            adView.resume();
        }
    }
}
