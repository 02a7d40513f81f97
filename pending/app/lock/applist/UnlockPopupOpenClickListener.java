/*
 * Opens the unlock activity's app-bar menu by showing its container and wiring the item handler
 * and the dismiss handler.
 */
package app.lock.applist;

import android.view.View;

import com.syvinor.applock.business.lock.LockScreenUnlockActivity;

public final class UnlockPopupOpenClickListener implements View.OnClickListener {

    public final LockScreenUnlockActivity activity;

    @Override
    public final void onClick(View view) {
        LockScreenUnlockActivity activity = this.activity;
        activity.appbarMenuContainer.setVisibility(View.VISIBLE);
        // Both listeners are created again on every open, each bound to the same activity, and a
        // tap on the container itself then closes it.
        activity.appbarMenuList.setOnItemClickListener(new UnlockMenuItemClickListener(activity));
        activity.appbarMenuContainer.setOnClickListener(new UnlockPopupCloseClickListener(activity));
    }

    public UnlockPopupOpenClickListener(LockScreenUnlockActivity activity) {
        this.activity = activity;
    }

}
