/*
 * Builds a table, indexed by ListSurface ordinal, that maps ONBOARDING to case 1 and MAIN to case
 * 2.
 */
package app.block.ui;

import com.syvinor.applock.business.appblock.AppBlockAnalytics;

// Maps ListSurface ordinals to switch case numbers.
public abstract class ListSurfaceSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Any other constant keeps 0, and each guarded store leaves its slot at 0 if that constant
        // is absent at run time.
        int[] mapping = new int[AppBlockAnalytics.ListSurface.values().length];
        try {
            mapping[AppBlockAnalytics.ListSurface.ONBOARDING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AppBlockAnalytics.ListSurface.MAIN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
