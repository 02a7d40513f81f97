/*
 * Ordinal lookup table for ShrinkMediaKind: Photo maps to 1, Video maps to 2, and any kind left
 * unassigned keeps the array default of 0.
 */
package com.syvinor.applock.feature.bratelin;

import com.syvinor.applock.feature.bratelin.model.ShrinkMediaKind;

public abstract class MediaKindSwitchMap
{
    public static final int[] $EnumSwitchMapping$0;

    static {
        final int[] map = new int[ShrinkMediaKind.values().length];
        try {
            map[ShrinkMediaKind.Photo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[ShrinkMediaKind.Video.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = map;
    }
}
