package ad.helper.openbidding.initialize;

/**
 * Told once the ad SDK initialization has finished, with whether it completed.
 */
public interface BidmadInitializeListener {
    void onInitialized(boolean isCompleted);
}
