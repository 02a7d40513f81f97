/*
 * Completes switching the foreground notification off: hides the two-button overlay, stores false
 * in AppPreference, and restarts the lock service. The switch itself is not changed here.
 */
package app.setting.click;

import android.view.View;

import com.syvinor.applock.business.setting.NotificationSettingActivity;

import app.lock.applist.LockServiceController;
import com.syvinor.applock.appbase.storage.AppPreference;

public final class OverlayCancelListener implements View.OnClickListener {

    public final NotificationSettingActivity activity;

    public OverlayCancelListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideOverlayButtonTwo();
        // The value is written before restartService is called.
        AppPreference.INSTANCE.setShowForegroundNotification(false);
        LockServiceController.INSTANCE.restartService();
    }
}
