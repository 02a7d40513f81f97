/*
 * Stand-in for the Spotlight tutorial-overlay library (com.takusemba.spotlight, not served by Maven
 * Central). No overlay is drawn: start() reports every target as started and ended at once, so the
 * screen's flow goes on without the highlight.
 */
package com.takusemba.spotlight;

import android.app.Activity;

import spotlight.SpotlightStateListener;
import target.Target;

public class Spotlight {
    private Target[] targets = new Target[0];
    private SpotlightStateListener stateListener;

    private Spotlight(Activity activity) {
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(int color) {
        return this;
    }

    public Spotlight setDuration(long duration) {
        return this;
    }

    public Spotlight setTargets(Target... targets) {
        this.targets = targets;
        return this;
    }

    public Spotlight setClosedOnTouchedOutside(boolean closed) {
        return this;
    }

    public Spotlight setOnSpotlightStateListener(SpotlightStateListener listener) {
        this.stateListener = listener;
        return this;
    }

    public void start() {
        if (stateListener != null) stateListener.onStarted();
        for (Target target : targets) {
            target.notifyStarted();
            target.notifyEnded();
        }
        if (stateListener != null) stateListener.onEnded();
    }

    /** Nothing is drawn, so there is no overlay to close. */
    public void closeSpotlight() {
    }
}
