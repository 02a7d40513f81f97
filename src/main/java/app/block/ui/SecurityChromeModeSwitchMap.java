/*
 * Builds a table, indexed by SecurityChromeMode ordinal, that maps Fingerprint to 1, Pattern to 2
 * and Pin to 3, and leaves any other constant at 0.
 */
package app.block.ui;

import com.syvinor.applock.business.locker.ui.SecurityChromeMode;

// Maps SecurityChromeMode ordinals to switch case numbers.
public abstract class SecurityChromeModeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SecurityChromeMode.values().length];
        // Each store is guarded on its own, so a constant absent at run time only leaves its slot
        // at 0.
        try {
            mapping[SecurityChromeMode.Fingerprint.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SecurityChromeMode.Pattern.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SecurityChromeMode.Pin.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
