/*
 * Routes clicks on the notification settings screen by mode. Mode 0 closes the screen; modes 1 and
 * 2 flip the nsa_sc_noti and nsa_sc_junk switches. Mode 3 forces the notification switch on. Any
 * other mode turns the foreground notification off and restarts the lock service. Flipping a
 * switch with setChecked makes its change listener fire as a user toggle would.
 */
package app.settings.handlers;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.syvinor.applock.R;
import com.syvinor.applock.appbase.storage.AppPreference;
import com.syvinor.applock.business.lock.LockServiceManager;
import com.syvinor.applock.business.setting.NotificationSettingActivity;

public final class NotificationSettingClickListener implements View.OnClickListener {
    public final int mode;
    public final NotificationSettingActivity activity;

    public NotificationSettingClickListener(NotificationSettingActivity notificationSettingActivity, int mode) {
        this.mode = mode;
        this.activity = notificationSettingActivity;
    }

    @Override
    public final void onClick(View view) {
        NotificationSettingActivity notificationSettingActivity = this.activity;
        switch (this.mode) {
            case 0:
                notificationSettingActivity.finish();
                return;
            // Tapping the row inverts the current switch state, so two taps return it to where it
            // was.
            case 1:
                ((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_noti)).setChecked(!((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_noti)).isChecked());
                return;
            case 2:
                ((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_junk)).setChecked(!((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_junk)).isChecked());
                return;
            // notiCheckListener is detached while checking, so it does not fire for this change.
            // It is then reattached so later user toggles still reach it.
            case 3:
                ((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_noti)).setOnCheckedChangeListener(null);
                ((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_noti)).setChecked(true);
                ((SwitchCompat) notificationSettingActivity.findViewById(R.id.nsa_sc_noti)).setOnCheckedChangeListener(notificationSettingActivity.notiCheckListener);
                notificationSettingActivity.hideOverlayButtonTwo();
                return;
            // The preference is written before restartService(), so the restart happens with the
            // off value already stored.
            default:
                notificationSettingActivity.hideOverlayButtonTwo();
                AppPreference.INSTANCE.setShowForegroundNotification(false);
                LockServiceManager.INSTANCE.restartService();
                return;
        }
    }
}
