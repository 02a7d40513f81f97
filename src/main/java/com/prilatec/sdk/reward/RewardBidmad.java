package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.arpm.model.ARPMEntry;

/**
 * Base of an ad network's reward adapter: the module it reports to, the entry it loads and the
 * label data. RewardModule creates adapters by reflection through this constructor.
 */
public abstract class RewardBidmad {
    protected RewardModule mReward;
    protected AdEntry adEntry;
    protected ARPMEntry mLabelEntry;

    public RewardBidmad(RewardModule reward, AdEntry entry, ARPMEntry labelEntry) {
        mReward = reward;
        adEntry = entry;
        mLabelEntry = labelEntry;
    }

    public abstract boolean isLoaded();

    public abstract void loadAd();

    public abstract void showAd();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
