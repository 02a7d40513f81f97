/*
 * Builds a table from each KVariance ordinal to a small case number: INVARIANT maps to 1, IN to 2,
 * OUT to 3, and any other slot stays 0.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KVariance;

public abstract class r0_2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[KVariance.values().length];
        // Each assignment is guarded, so a constant missing from the runtime KVariance enum leaves
        // its slot at 0 instead of failing class initialisation.
        try {
            mapping[KVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[KVariance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            mapping[KVariance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
