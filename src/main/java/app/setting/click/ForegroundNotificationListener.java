/*
 * Reacts to the foreground-notification switch. Switching on saves true and restarts the lock
 * service right away. Switching off saves nothing yet and opens a two-button overlay. Of its
 * buttons, NotiOverlayConfirmListener puts the switch back on without side effects, and
 * OverlayCancelListener stores false and restarts the service.
 */
package app.setting.click;

import android.widget.CompoundButton;

import com.syvinor.applock.R;
import com.syvinor.applock.business.setting.NotificationSettingActivity;

import app.lock.applist.LockServiceController;
import com.syvinor.applock.appbase.storage.AppPreference;

public final class ForegroundNotificationListener implements CompoundButton.OnCheckedChangeListener {

    public final NotificationSettingActivity activity;

    public ForegroundNotificationListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotificationSettingActivity activity = this.activity;
        if (isChecked) {
            // The preference is written before restartService is called.
            AppPreference.INSTANCE.setShowForegroundNotification(true);
            LockServiceController.INSTANCE.restartService();
        } else {
            // Ask for confirmation before turning the notification off
            activity.showOverlayButtonTwo(R.string.SBUA0166,
                    R.string.SBUA0015,
                    R.string.SBUA0016,
                    new NotiOverlayConfirmListener(activity), new OverlayCancelListener(activity));
        }

    }
}
