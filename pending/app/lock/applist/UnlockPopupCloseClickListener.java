/*
 * Click handler that hides the unlock activity's app-bar menu container;
 * UnlockPopupOpenClickListener installs it on that container, so a tap there closes the menu.
 */
package app.lock.applist;

import android.view.View;

import com.syvinor.applock.business.lock.LockScreenUnlockActivity;

public final class UnlockPopupCloseClickListener implements View.OnClickListener {

    public final LockScreenUnlockActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.appbarMenuContainer.setVisibility(8);
    }

    public UnlockPopupCloseClickListener(LockScreenUnlockActivity activity) {
        this.activity = activity;
    }

}
