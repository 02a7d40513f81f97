/*
 * Lookup table from ShrinkCompressionLevel ordinal to a fixed case number, LOW 1 through MAXIMUM
 * 4, so a switch can branch on the level. A constant missing at runtime raises NoSuchFieldError,
 * which is caught, and its slot keeps the default 0.
 */
package com.syvinor.applock.feature.bratelin;

public abstract class CompressionLevelSwitchMap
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
