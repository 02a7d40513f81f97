/*
 * Base class for network-specific custom-rendered ad adapters. Subclasses are built by reflection
 * with a (CustomRenderedAdInnerCallback, AdEntry) constructor and implement loadAd. A subclass
 * attaches its result with setAdData, then reports with notifyLoadSuccess or notifyLoadFailed.
 * These relay to the callback together with the same entry.
 */
package com.prilatec.sdk.customrenderedad;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;

public abstract class CustomRenderedAdBidmad {
    private CustomRenderedAdInnerCallback mCallback;
    protected AdEntry adEntry;
    protected AdOption mAdOpt;

    public CustomRenderedAdBidmad(CustomRenderedAdInnerCallback customRenderedInnerCallback, AdEntry adEntry) {
        mCallback = customRenderedInnerCallback;
        this.adEntry = adEntry;
        // The ad options are fetched once, when the adapter is built.
        this.mAdOpt = AdOption.getInstance();
    }

    public CustomRenderedAdInnerCallback getCallback() {
        return mCallback;
    }

    public abstract void loadAd();

    /**
     * The callback is copied into a local before the null check, so the check and the call use the
     * same reference.
     */
    public void notifyLoadFailed(String str) {
        CustomRenderedAdInnerCallback customRenderedAdInnerCallback = this.mCallback;
        if (customRenderedAdInnerCallback != null) {
            customRenderedAdInnerCallback.onAdLoadFail(str, this.adEntry);
        }
    }

    public void notifyLoadSuccess() {
        CustomRenderedAdInnerCallback customRenderedAdInnerCallback = this.mCallback;
        if (customRenderedAdInnerCallback != null) {
            customRenderedAdInnerCallback.onAdLoad(this.adEntry);
        }
    }

    public void onDestroy() {
        // After this, notifications are dropped instead of reaching the callback.
        this.mCallback = null;
    }

    public void setAdData(BMCustomRenderedAdData adData) {
        // With no entry, the data is discarded.
        AdEntry adEntry = this.adEntry;
        if (adEntry != null) {
            adEntry.setAdData(adData);
        }
    }
}
