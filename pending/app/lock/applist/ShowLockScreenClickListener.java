/*
 * Click handler that asks the lock-screen setting activity to show its lock screen view; the
 * clicked view itself is ignored.
 */
package app.lock.applist;

import android.view.View;

import com.syvinor.applock.business.lock.LockScreenSettingActivity;

public final class ShowLockScreenClickListener implements View.OnClickListener {

    public final LockScreenSettingActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.showLockScreenView();
    }

    public ShowLockScreenClickListener(LockScreenSettingActivity activity) {
        this.activity = activity;
    }

}
