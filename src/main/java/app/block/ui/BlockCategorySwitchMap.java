/*
 * Builds a table, indexed by BlockAppCategory ordinal, that turns each category into a fixed
 * switch case number from 1 to 4.
 */
package app.block.ui;

import com.syvinor.applock.business.appblock.BlockAppCategory;

// Maps BlockAppCategory ordinals to switch case numbers.
public abstract class BlockCategorySwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BlockAppCategory.values().length];
        // Each store is guarded on its own, so a constant missing at run time leaves only its slot
        // at the default 0 instead of failing the static initializer.
        try {
            mapping[BlockAppCategory.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[BlockAppCategory.SOCIAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[BlockAppCategory.GAME.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[BlockAppCategory.OTHER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
