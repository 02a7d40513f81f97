package ad.helper.openbidding.interstitial;

/**
 * Simple interstitial callbacks by network name, for screens that only need loaded, failed and
 * dismissed. BidmadInterstitialAd adapts the SDK listener to it.
 */
public abstract class BidmadInterstitialListener {
    public abstract void onAdLoaded(String name);

    public abstract void onAdFailed(String name, String error);

    public abstract void onAdDismiss(String name);
}
