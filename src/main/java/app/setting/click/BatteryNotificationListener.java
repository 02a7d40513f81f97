/*
 * Writes the battery-notification preference to AppPreference each time the bound switch changes,
 * using the switch's new checked value directly.
 */
package app.setting.click;

import android.widget.CompoundButton;

import com.syvinor.applock.appbase.storage.AppPreference;

public final class BatteryNotificationListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The listener keeps no state, so this single shared instance can serve any switch.
     */
    public static final BatteryNotificationListener instance = new BatteryNotificationListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreference.INSTANCE.setBatteryNotification(isChecked);
    }
}
