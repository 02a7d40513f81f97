/*
 * Runnable for JunkCleanFragment's handler that, when run, cancels its own queued posts and
 * publishes JunkFinish to the shared scan state.
 */
package com.syvinor.applock.business.phonemanager.ui;

import com.syvinor.applock.business.phonemanager.PhoneManagerEnum;

import app.junk.JunkScanState;

public final class JunkFinishRunnable implements Runnable {
    public final JunkCleanFragment owner;

    public JunkFinishRunnable(JunkCleanFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Removing this instance first drops any still-queued duplicate posts, so they do not
        // publish JunkFinish again.
        owner.handler.removeCallbacks(this);
        JunkScanState.INSTANCE.getPhoneManagerEnum().setValue(PhoneManagerEnum.JunkFinish);
    }
}
