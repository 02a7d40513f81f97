package ad.helper.openbidding.interstitial;

/**
 * Simple interstitial callbacks for screens that need fewer than the SDK listener's. Each screen
 * overrides the ones it uses; BidmadInterstitialAd adapts the SDK listener to them.
 */
public interface BidmadInterstitialListener {
    default void onAdLoaded(String name) {
    }

    default void onAdFailed(String name, String error) {
    }

    default void onAdDismiss(String name) {
    }

    default void onLoaded() {
    }

    default void onLoadError(String error) {
    }

    default void onShowed() {
    }

    default void onDisplayError(String error) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    default void onClosed() {
    }
}
