/*
 * Layout listener that fits a sheet's height once. On its first global layout it unregisters
 * itself, then passes the view, the scroll view id and the body ids to
 * BackupConsentDialogs.fitSheetHeight.
 */
package com.syvinor.applock.appcommon.backup;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

public final class GlobalLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int scrollViewId;
    public final List bodyIds;
    public final View targetView;

    public GlobalLayoutOnceListener(View view, int scrollViewId, List bodyIds) {
        this.targetView = view;
        this.scrollViewId = scrollViewId;
        this.bodyIds = bodyIds;
    }

    @Override
    public void onGlobalLayout() {
        View view = this.targetView;
        // Removed before resizing, so a layout pass caused by the resize does not call this again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BackupConsentDialogs.fitSheetHeight(view, this.scrollViewId, this.bodyIds);
    }
}
