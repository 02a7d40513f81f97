/*
 * Reports whether the screen is interactive, using a PowerManager fetched once from the
 * application context and kept in a static field.
 */
package app.security.power;

import android.content.Context;
import android.os.PowerManager;

import com.syvinor.applock.appbase.application.App;

public enum PowerHelper {
    instance;
    public static PowerManager powerManager;

    public boolean isScreenOn() {
        if (powerManager == null) {
            // The manager is fetched once and kept
            // in a static field.
            powerManager = (PowerManager) App.instance.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        }
        try {
            // If no manager could be obtained, the resulting NullPointerException is treated as
            // the screen being on.
            return powerManager.isInteractive();
        } catch (NullPointerException e) {
            return true;
        }
    }
}
