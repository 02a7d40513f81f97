/*
 * Switch lookup table from DecodeSequenceMode ordinals: WHITESPACE_SEPARATED 1, ARRAY_WRAPPED 2,
 * AUTO_DETECT 3, sized by values() so that every ordinal fits.
 */
package kotlinx.serialization.json.internal;

import kotlinx.serialization.json.DecodeSequenceMode;

public abstract class e0_2 {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DecodeSequenceMode.values().length];
        // Each try catches NoSuchFieldError, so a constant absent at run time leaves its entry 0
        // and falls to a switch's default.
        try {
            mapping[DecodeSequenceMode.WHITESPACE_SEPARATED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DecodeSequenceMode.ARRAY_WRAPPED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DecodeSequenceMode.AUTO_DETECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
