/*
 * Back-press handler for DuplicateFileFeature. When _access$maybeConfirmExit returns true, the
 * press is consumed here. Otherwise the press is passed on to the dispatcher's other handlers.
 */
package com.syvinor.applock.feature.duplicatefile;

import androidx.activity.OnBackPressedCallback;

public final class DuplicateFileBackCallback extends OnBackPressedCallback {
    public final DuplicateFileFeature feature;

    public DuplicateFileBackCallback(DuplicateFileFeature duplicateFileFeature) {
        super(true);
        this.feature = duplicateFileFeature;
    }

    @Override
    public void handleOnBackPressed() {
        DuplicateFileFeature feature = this.feature;
        if (DuplicateFileFeature._access$maybeConfirmExit(feature)) {
            return;
        }
        // Disabling first stops the dispatcher from routing the re-sent press back into this
        // callback, which would loop. Re-enabling afterwards keeps it active for the next press.
        setEnabled(false);
        feature.getOnBackPressedDispatcher().onBackPressed();
        setEnabled(true);
    }
}
