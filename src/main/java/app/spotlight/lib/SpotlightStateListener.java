package app.spotlight.lib;

/** Told when the whole spotlight starts and when it has closed. */
public interface SpotlightStateListener {
    void onStarted();

    void onEnded();
}
