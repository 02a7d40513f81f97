/*
 * Hides the dialog's menu container on click; OpenPopupClickListener installs it on that
 * container, so a tap there closes the menu.
 */
package app.lock.applist;

import android.view.View;

public final class ClosePopupClickListener implements View.OnClickListener {

    public final LockScreenDialog popup;

    @Override
    public final void onClick(View view) {
        this.popup.menuContainer.setVisibility(View.GONE);
    }

    public ClosePopupClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

}
