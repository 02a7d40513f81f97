/*
 * Loads one AdMob native ad for a NativeAdModule and binds it into the module's own views. loadAd
 * wraps loadAdMob. loadAdMob destroys any earlier ad, wraps the module's inner container in a
 * fresh NativeAdView, optionally mutes ads app-wide, builds an AdLoader whose listeners fill the
 * headline, body, call-to-action, icon and media views, then sets the global request configuration
 * and sends a plain AdRequest. Success, failure, click and video end are reported back to the
 * module. Logs use a tag taken from the ad entry. onDestroy clears the loader so that late load
 * callbacks destroy their ad.
 */
package com.prilatec.sdk.adapter.admob;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.NativeAdBidmad;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

/**
 * This class is an adapter for the AdMob native ad.
 */
public class NativeAdMobAdapter extends NativeAdBidmad {
    /**
     * Loader for the current request. It is nulled by onDestroy, and the load callback checks it
     * to tell that the adapter was destroyed.
     */
    private AdLoader admobNativeAd;
    /**
     * The ad currently bound. It is destroyed before each reload and in onDestroy, so at most one
     * is held at a time.
     */
    private NativeAd admobNativeView;
    /**
     * Log tag used by most messages in this adapter.
     */
    private String AD_TAG;
    /**
     * constructor
     *
     * @param ad        : NativeAdModule object
     * @param adEntry          : AdEntry object
     * @param containerView    : View About which the Ad is displayed
     * @param iconImage        : main image
     * @param titleText        : title text
     * @param bodyText         : description text
     * @param customView       : custom UIView to add to native Ad
     * @param adCallToAction   : cta button
     * @param mARPMEntry       :
     */
    public NativeAdMobAdapter(NativeAdModule ad, AdEntry adEntry, ViewGroup containerView, ImageView iconImage, TextView titleText,
                              TextView bodyText, ImageView customView, Button adCallToAction, ARPMEntry mARPMEntry) {
        super(ad, adEntry, containerView, iconImage, titleText, bodyText, customView, adCallToAction, mARPMEntry);
        try{
            // The tag is the entry's ad type, or a fixed fallback when the type is empty. The
            // fallback is also used if reading the type throws; for example, a null type makes
            // isEmpty throw a NullPointerException, which is caught here.
            AD_TAG = adEntry.getAdtype().isEmpty() ? "ce56da00-1a18-11e9-9ed2-02c31b446301" : adEntry.getAdtype();
        } catch (Exception e){
            e.printStackTrace();
            AD_TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";
        }
    }

    /**
     * load admob
     */
    private void loadAdMob() {

        // Releases the previous load's ad before a reload.
        if (admobNativeView != null) {
            admobNativeView.destroy();
        }
        admobNativeView = null;

        // A new wrapper view is created and added to the outer container on every load. The inner
        // container, which holds the asset views, is moved inside it.
        NativeAdView admobNativeAdView = new NativeAdView(mContext);
        admobNativeAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        admobNativeAdView.setId(View.generateViewId());
        mNativeAd.getNativeAdContainer().addView(admobNativeAdView);
        // The inner container is detached from its current parent. If that parent is a
        // NativeAdView, it is also removed from the outer container, dropping the previous load's
        // wrapper.
        ViewParent rootView = mNativeAd.getNativeAdInnerContainer().getParent();
        if (rootView != null) {
            ((ViewGroup) rootView).removeView(mNativeAd.getNativeAdInnerContainer());
            if (rootView instanceof NativeAdView) {
                mNativeAd.getNativeAdContainer().removeView((View) rootView);
            }
        }
        admobNativeAdView.addView(mNativeAd.getNativeAdInnerContainer());

        //mute args
        if (AdOption.getInstance().isUseMute()) {
            // Muting is applied app-wide through MobileAds. This file never sets it back to false,
            // so it stays on for later requests.
            MobileAds.setAppMuted(true);
        }

        LogUtil.write_Log(AD_TAG, "Adcode :" + mAdEntry.getAdcode());
        admobNativeAd = new AdLoader.Builder(mNativeAd.getContext(), mAdEntry.getAdcode()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
                // When the adapter was destroyed before the ad arrived, the ad is released and
                // nothing is bound.
                if (admobNativeAd == null) {
                    if (ad != null) {
                        ad.destroy();
                    }
                    return;
                }
                // The ad is bound only when it is non-null and the loader is no longer loading.
                // Otherwise error 301 is logged and the module is told the load failed.
                if ((ad != null) && (!admobNativeAd.isLoading())) {
                    LogUtil.write_Log(AD_TAG, "native AD loaded.");

                    admobNativeView = ad;
                    VideoController vc = admobNativeView.getMediaContent().getVideoController();

                    if (vc.hasVideoContent()) {
                        LogUtil.write_Log(AD_TAG, "native Video AD loaded.");
                        // The end of a video ad is forwarded to the module through onEnded.
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                                LogUtil.write_Log(AD_TAG, "onVideoEnd");
                                mNativeAd.onEnded();
                            }
                        });
                    } else {
                        LogUtil.write_Log(AD_TAG, "native Video AD Not loaded.");
                    }
                    // The MediaView replaces the custom view at the same index with the same
                    // layout params and gets its own generated id. A custom view with no ViewGroup
                    // parent (already taken by another load's MediaView) gets none.
                    if (null != mCustomView && mCustomView.getParent() instanceof ViewGroup) {
                        com.google.android.gms.ads.nativead.MediaView bMediaView = new com.google.android.gms.ads.nativead.MediaView(mNativeAd.getContext());
                        bMediaView.setLayoutParams(mCustomView.getLayoutParams());
                        ViewGroup mediaParent = (ViewGroup) mCustomView.getParent();
                        int idx = mediaParent.indexOfChild(mCustomView);
                        mediaParent.removeView(mCustomView);
                        // The MediaView gets a fresh generated id, since the removed custom view's
                        // id is not copied over.
                        bMediaView.setId(View.generateViewId());
                        mediaParent.addView(bMediaView, idx);
                        admobNativeAdView.setMediaView(bMediaView);
                    }
                    // Each asset is bound only when the module supplied its view. Text views are
                    // cast back from the wrapper to set the ad's headline and body.
                    if (mNativeAd.getTitleText() != null) {
                        admobNativeAdView.setHeadlineView(mNativeAd.getTitleText());
                        String adTitle = ad.getHeadline();
                        ((TextView) admobNativeAdView.getHeadlineView()).setText(adTitle);
                    }
                    if (mNativeAd.getBodyText() != null) {
                        admobNativeAdView.setBodyView(mNativeAd.getBodyText());
                        String adDescription = ad.getBody();
                        ((TextView) admobNativeAdView.getBodyView()).setText(adDescription);
                    }
                    if (mNativeAd.getAdCallToAction() != null) {
                        admobNativeAdView.setCallToActionView(mNativeAd.getAdCallToAction());
                        // A missing call-to-action leaves the button INVISIBLE, keeping its space.
                        // A missing icon is set GONE, removing its space.
                        if (ad.getCallToAction() == null) {
                            admobNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            mAdCallToAction.setVisibility(View.VISIBLE);
                            ((Button) admobNativeAdView.getCallToActionView()).setText(ad.getCallToAction());
                        }
                    }
                    if (mNativeAd.getIconImage() != null) {
                        admobNativeAdView.setIconView(mNativeAd.getIconImage());
                        com.google.android.gms.ads.nativead.NativeAd.Image icon = ad.getIcon();
                        if (icon == null) {
                            admobNativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            mIconImage.setImageDrawable(icon.getDrawable());
                            admobNativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }
                    }
                    // The ad is attached to the wrapper only after all asset views are registered.
                    admobNativeAdView.setNativeAd(ad);
                    // A body text that equals "description" after trimming is blanked. For
                    // example, " description" is cleared, while "Description" is kept because the
                    // comparison is case-sensitive.
                    TextView tView = (TextView) admobNativeAdView.getBodyView();
                    if (null != tView && null != tView.getText()) {
                        if ("description".equals(tView.getText().toString().trim())) {
                            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "remove test text");
                            tView.setText("");
                        }
                    }
                    mNativeAd.loadSuccess();
                } else {
                    new BMAdError(301).printMsg(AD_TAG, "isLoading");
                    // The failure is reported with AD_TAG as its argument, while onAdFailedToLoad
                    // passes log type names.
                    mNativeAd.loadFailed(AD_TAG);
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.write_Log(AD_TAG, "native AD onAdClicked() - AdListener ");
                mNativeAd.onClicked(AD_TAG);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // ERROR_CODE_NO_FILL maps to the no-fill log type. Every other code maps to the
                // generic failure type.
                int errorCode = loadAdError.getCode();
                LogUtil.write_Log(AD_TAG, "native AD onAdFailedToLoad : " + errorCode);
                new BMAdError(301).printMsg(AD_TAG, loadAdError.getMessage());
                if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onAdOpened() {
                LogUtil.write_Log(AD_TAG, "native AD onAdOpened()");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY).build()).build();

        // The configuration is set globally through MobileAds. The test device id, which is a
        // one-element list when Common returns a non-empty id, and the child-directed tag are each
        // added by rebuilding the configuration.
        RequestConfiguration requestC = new RequestConfiguration.Builder().build();
        if (!Common.getGgTestDeviceid().isEmpty()) {
            java.util.List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
            requestC = requestC.toBuilder().setTestDeviceIds(testDeviceIds).build();
        }
        if(AdOption.getInstance().isChildDirected()){
            requestC = requestC.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
        }
        MobileAds.setRequestConfiguration(requestC);
        // A plain AdRequest is used because this adapter targets AdMob ad codes.
        AdRequest adRequest = new AdRequest.Builder().build();
        admobNativeAd.loadAd(adRequest);
    }

    @Override
    public void loadAd() {
        // An exception thrown synchronously by loadAdMob is logged, printed as error 300 and
        // reported as a generic failure. Errors raised inside the later callbacks are not caught
        // here.
        try {
            loadAdMob();
        } catch (Exception e){
            LogUtil.write_Log(AD_TAG, "Exception loadNativeAd : " + e.getMessage());
            new BMAdError(300).printMsg(AD_TAG, e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * destroy instance
     */
    @Override
    public void onDestroy() {
        // Nulling the loader makes a pending load callback destroy its ad. The ad already bound is
        // destroyed and released.
        super.onDestroy();

        if (admobNativeAd != null) {
            admobNativeAd = null;
        }
        if (admobNativeView != null) {
            admobNativeView.destroy();
        }
        admobNativeView = null;
    }
}
