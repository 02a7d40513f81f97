/*
 * Click handler that calls the dialog's hideOverlayButtons, whichever view was clicked.
 */
package app.lock.applist;

import android.view.View;

public final class HideOverlayButtonsClickListener implements View.OnClickListener {

    public final LockScreenDialog popup;

    @Override
    public final void onClick(View view) {
        this.popup.hideOverlayButtons();
    }

    public HideOverlayButtonsClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

}
