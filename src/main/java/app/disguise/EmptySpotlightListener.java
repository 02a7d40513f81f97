/*
 * Spotlight state listener whose start and end callbacks do nothing.
 */
package app.disguise;

import spotlight.SpotlightStateListener;

public final class EmptySpotlightListener implements SpotlightStateListener {
    @Override
    public void onStarted() {
    }

    @Override
    public void onEnded() {
    }
}
