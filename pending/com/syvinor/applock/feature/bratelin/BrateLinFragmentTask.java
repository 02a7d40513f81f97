/*
 * Runs a deferred step against BrateLinFragment, chosen by mode. Mode 0 starts compression of the
 * current selection through the view model. Any other mode asks the hosting activity to show its
 * output-mode dialog. Both steps do nothing once the fragment is no longer added, since the task
 * can run after the fragment has been detached.
 */
package com.syvinor.applock.feature.bratelin;

import androidx.fragment.app.FragmentActivity;

import com.moloco.sdk.xenoss.sdkdevkit.android.core.c_2;

public final class BrateLinFragmentTask
    implements Runnable
{
    // Selects which deferred fragment step runs.
    public final int mode;

    public final BrateLinFragment fragment;

    public BrateLinFragmentTask(final BrateLinFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final BrateLinFragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                if (fragment.isAdded()) {
                    fragment.getViewModel().compressSelected();
                }
                return;
            }
            default: {
                if (fragment.isAdded()) {
                    final FragmentActivity activity = fragment.getActivity();
                    final BrateLinActivity shrinkActivity;
                    // A host that is not a BrateLinActivity, or no host at all, leaves the dialog
                    // unshown.
                    if (activity instanceof BrateLinActivity) {
                        shrinkActivity = (BrateLinActivity)activity;
                    }
                    else {
                        shrinkActivity = null;
                    }
                    if (shrinkActivity != null) {
                        shrinkActivity.showOutputModeDialog(new c_2(12), new c_2(13));
                    }
                }
                return;
            }
        }
    }
}
