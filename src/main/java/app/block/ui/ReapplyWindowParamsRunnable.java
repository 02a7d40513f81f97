/*
 * Removes any other pending posts of itself from the owner's handler, so repeated posts collapse
 * into this one run, and then resets the SecurityController singleton.
 */
package app.block.ui;

import app.lock.security.SecurityController;

public final class ReapplyWindowParamsRunnable implements Runnable {
    public final BlockScreenSecurityController owner;

    public ReapplyWindowParamsRunnable(BlockScreenSecurityController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.removeCallbacks(this);
        SecurityController.INSTANCE.reset();
    }
}
