/*
 * Lookup tables that turn enum ordinals into small fixed case numbers for switch statements. Index
 * a table with ordinal() to get 1 or 2 for the presentation modes, or 1 to 3 for the chrome modes.
 * Any constant not assigned here stays 0. Each assignment is wrapped so that a constant missing at
 * run time leaves its slot at 0 instead of failing class initialization.
 */
package lockscreen;

import com.syvinor.applock.business.locker.ui.LockScreenPresentation;
import com.syvinor.applock.business.locker.ui.SecurityChromeMode;

public abstract class PresentationEnumMappings {
    /**
     * For example, $EnumSwitchMapping$0[OverlayDialog.ordinal()] is 2 and TranslucentActivity maps
     * to 1.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Fingerprint, Pin and Pattern map to 1, 2 and 3.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] iArr = new int[LockScreenPresentation.values().length];
        try {
            iArr[LockScreenPresentation.TranslucentActivity.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[LockScreenPresentation.OverlayDialog.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[SecurityChromeMode.values().length];
        try {
            iArr2[SecurityChromeMode.Fingerprint.ordinal()] = 1;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr2[SecurityChromeMode.Pin.ordinal()] = 2;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[SecurityChromeMode.Pattern.ordinal()] = 3;
        } catch (NoSuchFieldError unused5) {
        }
        $EnumSwitchMapping$1 = iArr2;
    }
}
