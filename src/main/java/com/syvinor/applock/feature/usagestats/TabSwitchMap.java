/*
 * Maps each UsageStatsViewModel.Tab ordinal to a 1-based case number: TODAY is 1, SEVEN_DAYS is 2
 * and THIRTY_DAYS is 3. Any tab not listed stays 0.
 */
package com.syvinor.applock.feature.usagestats;

public abstract class TabSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[UsageStatsViewModel.Tab.values().length];
        // If a constant is missing at run time, its NoSuchFieldError is swallowed and that slot
        // stays 0.
        try {
            mapping[UsageStatsViewModel.Tab.TODAY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[UsageStatsViewModel.Tab.SEVEN_DAYS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[UsageStatsViewModel.Tab.THIRTY_DAYS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
