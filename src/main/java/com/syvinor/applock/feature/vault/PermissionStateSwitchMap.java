package com.syvinor.applock.feature.vault;

import app.dialogs.RuntimePermissionGate;

/**
 * Maps each RuntimePermissionGate.State ordinal to a 1-based case number. GRANTED is 1, ASKABLE is
 * 2 and BLOCKED is 3.
 */
public abstract class PermissionStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[RuntimePermissionGate.State.values().length];
        try {
            // A missing constant at runtime leaves its slot at 0 instead of failing class
            // initialization.
            mapping[RuntimePermissionGate.State.GRANTED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[RuntimePermissionGate.State.ASKABLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[RuntimePermissionGate.State.BLOCKED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
