/*
 * Builds a table from each SequentialMediaDeleter.DeletePhase ordinal to a case number: URI maps
 * to 1, FILE maps to 2, and every other phase stays 0.
 */
package com.syvinor.applock.appcommon.media;

/**
 * Maps {@link SequentialMediaDeleter.DeletePhase} ordinals to switch case indices.
 */
public abstract class DeletePhaseSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[SequentialMediaDeleter.DeletePhase.values().length];
        // If a phase constant is absent at run time, its entry is skipped instead of failing
        // static setup.
        try {
            mapping[SequentialMediaDeleter.DeletePhase.URI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SequentialMediaDeleter.DeletePhase.FILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
