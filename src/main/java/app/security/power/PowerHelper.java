package app.security.power;

import android.os.PowerManager;

import com.syvinor.applock.appbase.application.App;

public enum PowerHelper {
    instance;
    public static PowerManager powerManager;

    public boolean isScreenOn() {
        if (powerManager == null) {
            // "power" is the value of Context.POWER_SERVICE. The manager is fetched once and kept
            // in a static field.
            powerManager = (PowerManager) App.instance.getApplicationContext().getSystemService("power");
        }
        try {
            return powerManager.isInteractive();
        } catch (NullPointerException e) {
            return true;
        }
    }
}
