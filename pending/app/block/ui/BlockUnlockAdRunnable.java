/*
 * Runs one of three delayed steps for the unlock-ad activity, chosen by the int fixed at
 * construction. Each step reads the activity's finished, adArrived and adShowing flags when it
 * runs, not when it was posted, so a late step whose work is already done does nothing. Case 0
 * handles the ad timeout, case 1 tries to show the loaded interstitial, and any other value closes
 * the activity unless it is already finishing.
 */
package app.block.ui;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import app.applist.BlockAnalytics;
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity;

public final class BlockUnlockAdRunnable implements Runnable {
    public final int switching_field;
    public final BlockUnlockAdActivity activity;

    public BlockUnlockAdRunnable(final BlockUnlockAdActivity activity, final int switching_field) {
        this.switching_field = switching_field;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final BlockUnlockAdActivity this$0 = this.activity;
        switch (this.switching_field) {
            case 0:
                if (!this$0.finished && !this$0.adArrived) {
                    BlockAnalytics.INSTANCE.unlockAdTimeout(this$0.pkg);
                    this$0.finishUnlock(true);
                }
                break;
            case 1:
                this$0.showPending = false;
                if (!this$0.finished && !this$0.adArrived && !this$0.adShowing) {
                    BaseInterstitial interstitial = this$0.interstitial;
                    if (interstitial != null && this$0.adLoaded) {
                        try {
                            // adShowing is set before show() so that a repeat of case 1 fails the
                            // guard above; if show() throws, the flag is cleared and the unlock
                            // ends instead.
                            this$0.adShowing = true;
                            interstitial.show();
                        } catch (Exception e) {
                            e.toString();
                            this$0.adShowing = false;
                            this$0.finishUnlock(true);
                        }
                    } else {
                        this$0.finishUnlock(true);
                    }
                }
                break;
            default:
                if (!this$0.isFinishing()) {
                    this$0.finish();
                }
                break;
        }
    }
}
