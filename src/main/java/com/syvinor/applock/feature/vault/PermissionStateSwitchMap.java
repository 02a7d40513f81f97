package com.syvinor.applock.feature.vault;

import app.dialogs.RuntimePermissionGate;

/**
 * Maps each RuntimePermissionGate.State ordinal to a 1-based case number. GRANTED is 1, ASKABLE is
 * 2 and BLOCKED is 3.
 */
public abstract class PermissionStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[RuntimePermissionGate.State.values().length];
        try {
            // A missing constant at runtime leaves its slot at 0 instead of failing class
            // initialization.
            iArr[RuntimePermissionGate.State.GRANTED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[RuntimePermissionGate.State.ASKABLE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[RuntimePermissionGate.State.BLOCKED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
