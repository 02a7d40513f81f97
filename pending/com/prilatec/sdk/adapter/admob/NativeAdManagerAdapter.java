/*
 * Loads one Google Ad Manager native ad for a NativeAdModule and binds it into the module's own
 * views. loadAd wraps loadAdManager. loadAdManager destroys any earlier ad, wraps the module's
 * inner container in a fresh NativeAdView, builds an AdLoader whose listeners fill the headline,
 * body, call-to-action, icon and media views, then sets the global request configuration and
 * starts the request. Results go back to the module through loadSuccess, loadFailed and onClicked.
 * onDestroy clears the loader reference, so a load callback that arrives later destroys its ad
 * instead of binding it.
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
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Arrays;
import java.util.List;

/**
 * This class is an adapter for the Google Ad Manager native ad.
 */
public class NativeAdManagerAdapter extends NativeAdBidmad {
    /**
     * Loader for the current request. onDestroy sets it to null, and the load callback reads it to
     * tell that the adapter was destroyed.
     */
    private AdLoader admanagerNativeAd;
    /**
     * The native ad currently bound to the view. It is destroyed before each new load and in
     * onDestroy, so the adapter holds at most one ad at a time.
     */
    private com.google.android.gms.ads.nativead.NativeAd admanagerbNativeView;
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
    public NativeAdManagerAdapter(NativeAdModule ad, AdEntry adEntry, ViewGroup containerView, ImageView iconImage, TextView titleText,
                                  TextView bodyText, ImageView customView, Button adCallToAction, ARPMEntry mARPMEntry) {
        super(ad, adEntry, containerView, iconImage, titleText, bodyText, customView, adCallToAction, mARPMEntry);
    }

    /**
     * load Google AdManager
     */
    private void loadAdManager() {

        // Releases the ad from the previous load before a reload, so a repeated loadAd does not
        // keep two ads alive.
        if (admanagerbNativeView != null) {
            admanagerbNativeView.destroy();
        }
        admanagerbNativeView = null;

        // A new NativeAdView is created for every load and added to the module's outer container.
        // The asset views registered on it below sit inside the inner container, which is why that
        // container is moved into this wrapper.
        NativeAdView admanagerNativeAdView = new NativeAdView(mContext);
        admanagerNativeAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        admanagerNativeAdView.setId(View.generateViewId());
        mNativeAd.getNativeAdContainer().addView(admanagerNativeAdView);

        // A view can have only one parent, so the inner container is detached from its current one
        // first. If that parent is a NativeAdView from an earlier load sitting directly in the
        // outer container, the stale wrapper is removed too, so repeated loads leave one wrapper
        // rather than stacking them.
        ViewParent rootView2 = mNativeAd.getNativeAdInnerContainer().getParent();
        if (rootView2 != null) {
            ((ViewGroup) rootView2).removeView(mNativeAd.getNativeAdInnerContainer());
            if (rootView2 instanceof NativeAdView && rootView2.getParent() == mNativeAd.getNativeAdContainer()) {
                mNativeAd.getNativeAdContainer().removeView((View) rootView2);
            }
        }
        admanagerNativeAdView.addView(mNativeAd.getNativeAdInnerContainer());

        // The request uses the ad code from the ad entry and the default native options.
        admanagerNativeAd = new AdLoader.Builder(mNativeAd.getContext(), mAdEntry.getAdcode()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
                // onDestroy nulls the loader, so an ad that arrives after destruction is released
                // and not bound.
                if (admanagerNativeAd == null) {
                    if (ad != null) {
                        ad.destroy();
                    }
                    return;
                }
                // The ad is bound only when it is non-null and the loader reports no request still
                // in progress. Otherwise the result is logged as error 301 and reported to the
                // module as a failure.
                if ((ad != null) && (!admanagerNativeAd.isLoading())) {
                    LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD loaded.");

                    admanagerbNativeView = ad;
                    // The video controller is used only for logging here. The end-of-video
                    // callback does no more than call its super method.
                    VideoController vc = admanagerbNativeView.getMediaContent().getVideoController();

                    if (vc.hasVideoContent()) {
                        LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native Video AD loaded.");
                        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                super.onVideoEnd();
                            }
                        });
                    } else {
                        LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native Video AD Not loaded.");
                    }
                    // The MediaView takes the custom view's slot at the same index with the same
                    // layout params, so the layout stays put. A custom view with no ViewGroup
                    // parent (already taken by another load's MediaView) gets none.
                    if (null != mCustomView && mCustomView.getParent() instanceof ViewGroup) {
                        com.google.android.gms.ads.nativead.MediaView bMediaView = new com.google.android.gms.ads.nativead.MediaView(mNativeAd.getContext());
                        bMediaView.setLayoutParams(mCustomView.getLayoutParams());
                        ViewGroup mediaParent = (ViewGroup) mCustomView.getParent();
                        int idx = mediaParent.indexOfChild(mCustomView);
                        mediaParent.removeView(mCustomView);
                        mediaParent.addView(bMediaView, idx);
                        admanagerNativeAdView.setMediaView(bMediaView);
                    }
                    // Each asset is bound only if the module supplied the matching view. The
                    // headline and body views are cast back to TextView to receive the ad's text.
                    if (mNativeAd.getTitleText() != null) {
                        admanagerNativeAdView.setHeadlineView(mNativeAd.getTitleText());
                        String adTitle = ad.getHeadline();
                        ((TextView) admanagerNativeAdView.getHeadlineView()).setText(adTitle);
                    }
                    if (mNativeAd.getBodyText() != null) {
                        admanagerNativeAdView.setBodyView(mNativeAd.getBodyText());
                        String adDescription = ad.getBody();
                        ((TextView) admanagerNativeAdView.getBodyView()).setText(adDescription);
                    }
                    if (mNativeAd.getAdCallToAction() != null) {
                        admanagerNativeAdView.setCallToActionView(mNativeAd.getAdCallToAction());
                        // A missing call-to-action hides the button with INVISIBLE, which keeps
                        // its space in the layout. A missing icon below uses GONE, which collapses
                        // it.
                        if (ad.getCallToAction() == null) {
                            admanagerNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                        } else {
                            mAdCallToAction.setVisibility(View.VISIBLE);
                            ((Button) admanagerNativeAdView.getCallToActionView()).setText(ad.getCallToAction());
                        }
                    }
                    if (mNativeAd.getIconImage() != null) {
                        admanagerNativeAdView.setIconView(mNativeAd.getIconImage());
                        com.google.android.gms.ads.nativead.NativeAd.Image icon = ad.getIcon();
                        if (icon == null) {
                            admanagerNativeAdView.getIconView().setVisibility(View.GONE);
                        } else {
                            mIconImage.setImageDrawable(icon.getDrawable());
                            admanagerNativeAdView.getIconView().setVisibility(View.VISIBLE);
                        }
                    }
                    // setNativeAd is called only after every asset view has been assigned to the
                    // wrapper.
                    admanagerNativeAdView.setNativeAd(ad);
                    // After binding, a body text that reads exactly "description" once trimmed is
                    // cleared. For example, "  description " becomes empty, while "description
                    // text" is kept.
                    TextView tView = (TextView) admanagerNativeAdView.getBodyView();
                    if (null != tView && null != tView.getText()) {
                        if ("description".equals(tView.getText().toString().trim())) {
                            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "remove test text");
                            tView.setText("");
                        }
                    }
                    // Success is reported only after all supplied views are filled.
                    mNativeAd.loadSuccess();
                } else {
                    new BMAdError(301).printMsg("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "isLoading");
                    mNativeAd.loadFailed("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
                }
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdClicked() - AdListener ");
                mNativeAd.onClicked("41350b05-4415-44b2-8e17-b5fe52d1bd6e");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A no-fill code (AdRequest.ERROR_CODE_NO_FILL) is reported with the no-fill log
                // type. Any other code, such as a network error, is reported as a generic failure.
                int errorCode = loadAdError.getCode();
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdFailedToLoad : " + errorCode);
                new BMAdError(301).printMsg("41350b05-4415-44b2-8e17-b5fe52d1bd6e", loadAdError.getMessage());
                if (AdRequest.ERROR_CODE_NO_FILL == errorCode) {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onAdOpened() {
                LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "native AD onAdOpened()");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        // The configuration is applied through MobileAds for the whole process, not only for this
        // request. Each toBuilder().build() makes a new configuration, so the test device id and
        // the child-directed tag can both be set.
        RequestConfiguration requestC = new RequestConfiguration.Builder().build();
        if (!Common.getGgTestDeviceid().isEmpty()) {
            // Common supplies a single id string, so the list holds exactly one entry.
            java.util.List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
            requestC = requestC.toBuilder().setTestDeviceIds(testDeviceIds).build();
        }
        if(AdOption.getInstance().isChildDirected()){
            requestC = requestC.toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
        }
        MobileAds.setRequestConfiguration(requestC);
        // An AdManagerAdRequest is used because this adapter targets Ad Manager ad codes.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        admanagerNativeAd.loadAd(adRequest);
    }

    @Override
    public void loadAd() {
        // Any exception thrown synchronously while building views or the loader is logged as error
        // 102 and turned into a generic load failure, so the module still hears back. Exceptions
        // thrown later inside the listener callbacks are not caught here.
        try {
            LogUtil.write_Log("41350b05-4415-44b2-8e17-b5fe52d1bd6e", "Adcode : " + mAdEntry.getAdcode());
            loadAdManager();
        } catch(Exception e){
            new BMAdError(102).printMsg("41350b05-4415-44b2-8e17-b5fe52d1bd6e", e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * destroy instance
     */
    @Override
    public void onDestroy() {
        // Nulling the loader makes any pending onNativeAdLoaded destroy its ad. The ad already
        // bound is destroyed and then dropped.
        super.onDestroy();
        if (admanagerNativeAd != null) {
            admanagerNativeAd = null;
        }
        if (admanagerbNativeView != null) {
            admanagerbNativeView.destroy();
        }
        admanagerbNativeView = null;
    }
}
