package com.prilatec.sdk.interstitial;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.arpm.model.ARPMEntry;

/**
 * Base of an ad network's interstitial adapter: the module it reports to, the entry it loads and
 * the label data. InterstitialModule creates adapters by reflection through this constructor.
 */
public abstract class InterstitialBidmad {
    protected InterstitialModule mInterstitial;
    protected AdEntry adEntry;
    protected ARPMEntry mLabelEntry;

    public InterstitialBidmad(InterstitialModule module, AdEntry entry, ARPMEntry labelEntry) {
        mInterstitial = module;
        adEntry = entry;
        mLabelEntry = labelEntry;
    }

    public abstract boolean isLoaded();

    public abstract void loadAd();

    public abstract void showAd();
}
