/*
 * Base for per-network splash adapters, which BMSplash creates by reflection with a callback and
 * an entry. A subclass implements loadAd and attaches rendered data with setAdData, which stores
 * it on the shared entry. It then calls notifyLoadSuccess or notifyLoadFailed, and both forward
 * that entry to the callback. After onDestroy the callback is cleared, so later notifications do
 * nothing.
 */
package com.prilatec.sdk.splash;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAdData;

public abstract class SplashBidmad {

    private SplashAdInnerCallback mCallback;
    protected AdEntry adEntry;
    protected AdOption mAdOpt;

    public SplashBidmad(SplashAdInnerCallback callback, AdEntry adEntry) {
        this.mCallback = callback;
        this.adEntry = adEntry;
        this.mAdOpt = AdOption.getInstance();
    }

    public abstract void loadAd();

    public void notifyLoadSuccess() {
        if (mCallback != null) {
            mCallback.onAdLoad(adEntry);
        }
    }

    public void notifyLoadFailed(String msg) {
        if (mCallback != null) {
            mCallback.onAdLoadFail(msg, adEntry);
        }
    }

    public SplashAdInnerCallback getCallback() {
        return mCallback;
    }

    public void setAdData(BMCustomRenderedAdData customRenderedAdData) {
        if (adEntry != null) {
            adEntry.setAdData(customRenderedAdData);
        }
    }

    public void onDestroy() {
        mCallback = null;
    }
}
