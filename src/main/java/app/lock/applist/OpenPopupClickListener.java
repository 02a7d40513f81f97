/*
 * Opens the dialog's menu by showing its container, setting the item handler and making a tap on
 * the container itself close it again; both listeners are made anew on each open.
 */
package app.lock.applist;

import android.view.View;

public final class OpenPopupClickListener implements View.OnClickListener {

    public final LockScreenDialog popup;

    @Override
    public final void onClick(View view) {
        LockScreenDialog dialog = this.popup;
        dialog.menuContainer.setVisibility(View.VISIBLE);
        dialog.menuList.setOnItemClickListener(new PopupMenuItemClickListener(dialog));
        dialog.menuContainer.setOnClickListener(new ClosePopupClickListener(dialog));
    }

    public OpenPopupClickListener(LockScreenDialog popup) {
        this.popup = popup;
    }

}
