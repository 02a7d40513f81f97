package ad.helper.openbidding;

/**
 * Load, show and dismiss callbacks of one ad loader.
 */
public interface AdListener {
    void onAdLoaded(BaseLoader adLoader);

    void onAdFailedToLoad(BaseLoader adLoader, LoadAdError error);

    void onAdShown(BaseLoader loader);

    void onAdActionFail(BaseLoader loader, AdActionError error);

    void onAdDismissed(BaseLoader loader);
}
