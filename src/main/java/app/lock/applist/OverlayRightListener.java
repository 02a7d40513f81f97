package app.lock.applist;

import android.view.View;

import app.review.ReviewPopupManager;

/**
 * The update prompt's confirm button: hides the prompt and opens this app's store page.
 */
public final class OverlayRightListener implements View.OnClickListener {

    public final LockScreenDialog popup;

    public OverlayRightListener(LockScreenDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        this.popup.hideOverlayButtons();
        ReviewPopupManager.INSTANCE.movePlayStore();
    }
}
