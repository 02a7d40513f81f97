/*
 * Drives a once-per-second timer. Each run tells the list adapter to tick, then reposts itself on
 * the fragment's handler 1000 ms later, and keeps repeating until it is removed from that handler.
 */
package com.syvinor.applock.feature.authenticator;

public final class TimerTickRunnable implements Runnable {

    public final AuthenticatorListFragment fragment;

    public TimerTickRunnable(final AuthenticatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.adapter.tickTimer();
        this.fragment.handler.postDelayed((Runnable)this, 1000L);
    }
}
