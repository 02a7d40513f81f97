/*
 * Holds the same three ordinal-to-case tables, with the same values, as SecurityEnumMappings. They
 * cover SecurityState, SecurityType and LockerMenuEnum, and are used by switch statements over
 * those enums. Arrays are sized from values().length, unassigned constants read as 0, and each
 * assignment is guarded so a constant missing at run time only zeroes its own slot.
 */
package lockscreen;

import com.syvinor.applock.business.locker.LockerMenuEnum;
import app.lock.security.SecurityState;
import app.lock.security.SecurityType;

public abstract class SecurityEnumSwitchMap {
    /**
     * SecurityState: Correct 1, Wrong 2, StateChange 3.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * SecurityType: Pattern 1, Pin 2, Password 3, FingerPrint 4.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * LockerMenuEnum: FingerPrint 1, PatternVisible 2, PatternInvisible 3, Pin 4, UnlockThisApp 5;
     * for example, indexing with UnlockThisApp.ordinal() gives 5.
     */
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] iArr = new int[SecurityState.values().length];
        try {
            iArr[SecurityState.Correct.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[SecurityState.Wrong.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[SecurityState.StateChange.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[SecurityType.values().length];
        try {
            iArr2[SecurityType.Pattern.ordinal()] = 1;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr2[SecurityType.Pin.ordinal()] = 2;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr2[SecurityType.Password.ordinal()] = 3;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            iArr2[SecurityType.FingerPrint.ordinal()] = 4;
        } catch (NoSuchFieldError unused7) {
        }
        $EnumSwitchMapping$1 = iArr2;
        int[] iArr3 = new int[LockerMenuEnum.values().length];
        try {
            iArr3[LockerMenuEnum.FingerPrint.ordinal()] = 1;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            iArr3[LockerMenuEnum.PatternVisible.ordinal()] = 2;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            iArr3[LockerMenuEnum.PatternInvisible.ordinal()] = 3;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            iArr3[LockerMenuEnum.Pin.ordinal()] = 4;
        } catch (NoSuchFieldError unused11) {
        }
        try {
            iArr3[LockerMenuEnum.UnlockThisApp.ordinal()] = 5;
        } catch (NoSuchFieldError unused12) {
        }
        $EnumSwitchMapping$2 = iArr3;
    }
}
