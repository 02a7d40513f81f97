/*
 * Writes the cooler-notification preference to AppPreference each time the bound switch changes,
 * passing the new checked value straight through.
 */
package app.setting.click;

import android.widget.CompoundButton;

import com.syvinor.applock.appbase.storage.AppPreference;

public final class CoolerNotificationListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The listener keeps no state, so this single shared instance can serve any switch.
     */
    public static final CoolerNotificationListener instance = new CoolerNotificationListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPreference.INSTANCE.setCoolerNotification(isChecked);
    }
}
