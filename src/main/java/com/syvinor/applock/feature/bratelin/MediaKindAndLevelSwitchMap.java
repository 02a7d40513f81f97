/*
 * Holds two ordinal lookup tables for switches that branch on media kind and on compression level.
 * The first maps Photo to 1 and Video to 2. The second maps LOW through MAXIMUM to 1 through 4.
 */
package com.syvinor.applock.feature.bratelin;

import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind;

public abstract class MediaKindAndLevelSwitchMap
{
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        final int[] kindMap = new int[ShrinkMediaKind.values().length];
        try {
            kindMap[ShrinkMediaKind.Photo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ShrinkMediaKind.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = kindMap;
        // Each assignment has its own catch, so one missing constant leaves only its own slot at 0
        // while the rest, in both tables, are still filled.
        final int[] levelMap = new int[ShrinkCompressionLevel.values().length];
        try {
            levelMap[ShrinkCompressionLevel.LOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levelMap[ShrinkCompressionLevel.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            levelMap[ShrinkCompressionLevel.HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            levelMap[ShrinkCompressionLevel.MAXIMUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = levelMap;
    }
}
