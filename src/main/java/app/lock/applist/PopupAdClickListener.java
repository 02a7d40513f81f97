/*
 * On an ad click, tells the dialog's unlock listener when one is set, then closes the popup in
 * either case.
 */
package app.lock.applist;

import ads.rect.callback.AdClickListener;

public final class PopupAdClickListener implements AdClickListener {

    public final LockScreenDialog popup;

    public PopupAdClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onAdClick() {
        LockScreenDialog dialog = this.popup;
        if (dialog.unlockListener != null) {
            dialog.unlockListener.onAdClick();
        }

        dialog.closePopup();
    }

}
