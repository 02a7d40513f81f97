/*
 * Writes the junk-notification preference to AppPreference each time the bound switch changes,
 * passing the new checked value straight through.
 */
package app.setting.click;

import android.widget.CompoundButton;

import com.syvinor.applock.appbase.storage.AppPreference;

public final class JunkNotificationListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The listener keeps no state, so one shared instance serves any switch.
     */
    public static final JunkNotificationListener instance = new JunkNotificationListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreference.INSTANCE.setJunkNotification(isChecked);
    }
}
