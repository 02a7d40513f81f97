/*
 * Posted work for the document browser, where kind picks the step. The steps are: finish a pending
 * tool ad, show the search header, show the ad notice, show the search keyboard, or show the
 * interstitial ad. Kinds 1 and 4 both show the search header, and kinds 2 and 3 both show the ad
 * notice. Any kind outside 0 to 6 casts target to a layout manager and scrolls it to the top.
 */
package com.syvinor.applock.feature.docviewer.browser;

import ad.helper.openbidding.interstitial.BaseInterstitial;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;

// kind selects the posted step; target is the activity for kinds 0-6, otherwise a layout manager.
public final class DocumentBrowserRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DocumentBrowserRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void run() {
        switch (this.kind) {
        case 0: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            activity.finishPendingToolAd(); return; }
        case 1: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            activity.showSearchHeader(); return; }
        case 2: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            activity.showAdNotice(); return; }
        case 3: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            activity.showAdNotice(); return; }
        case 4: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            activity.showSearchHeader(); return; }
        case 5: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            activity.showSearchKeyboard(); return; }
        case 6: { DocumentBrowserActivity activity = (DocumentBrowserActivity) this.target;
            // The interstitial is shown only when the viewer is not launching and the activity is
            // resumed, not finishing and not destroyed. In every other case the notice is just
            // dismissed.
            if (activity.viewerLaunching || !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                    || activity.isFinishing() || activity.isDestroyed()) {
                activity.dismissAdNotice();
                return;
            }
            // The notice dialog is dismissed and its field cleared before the system bars are
            // restyled and the ad, if one is loaded, is shown.
            Dialog dialog = activity.adNoticeDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.adNoticeDialog = null;
            activity.applyLightSystemBars();
            BaseInterstitial ad = activity.interstitialAd;
            if (ad != null) {
                ad.show();
            }
            return; }
        }
        LinearLayoutManager manager = (LinearLayoutManager) this.target;
        manager.scrollToPositionWithOffset(0, 0);
    }
}
