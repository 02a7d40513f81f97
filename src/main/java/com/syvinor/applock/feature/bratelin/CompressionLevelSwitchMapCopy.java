/*
 * Separate copy of the same level table. The ordinals of LOW, MEDIUM, HIGH and MAXIMUM map to 1
 * through 4. Any level left unassigned, such as one whose field is missing at runtime, reads 0.
 */
package com.syvinor.applock.feature.bratelin;

public abstract class CompressionLevelSwitchMapCopy
{
    public static final int[] $EnumSwitchMapping$0;

    static {
        final int[] map = new int[ShrinkCompressionLevel.values().length];
        try {
            map[ShrinkCompressionLevel.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ShrinkCompressionLevel.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[ShrinkCompressionLevel.HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[ShrinkCompressionLevel.MAXIMUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = map;
    }
}
