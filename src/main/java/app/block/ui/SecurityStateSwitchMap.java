package app.block.ui;

import app.lock.security.SecurityState;

// Maps SecurityState ordinals to switch case numbers.
public abstract class SecurityStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Indexed by SecurityState ordinal: Correct 1, Wrong 2, StateChange 3, others 0.
        int[] mapping = new int[SecurityState.values().length];
        // NoSuchFieldError for a missing constant is skipped, so initialisation still completes.
        try {
            mapping[SecurityState.Correct.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SecurityState.Wrong.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SecurityState.StateChange.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
