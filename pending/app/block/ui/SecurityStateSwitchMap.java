package app.block.ui;

import com.syvinor.applock.business.locker.security.SecurityStateEnum;

// Maps SecurityStateEnum ordinals to switch case numbers.
public abstract class SecurityStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Indexed by SecurityStateEnum ordinal: Correct 1, Wrong 2, StateChange 3, others 0.
        int[] mapping = new int[SecurityStateEnum.values().length];
        // NoSuchFieldError for a missing constant is skipped, so initialisation still completes.
        try {
            mapping[SecurityStateEnum.Correct.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SecurityStateEnum.Wrong.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SecurityStateEnum.StateChange.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
