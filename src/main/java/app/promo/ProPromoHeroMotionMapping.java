/*
 * Builds a lookup table from ProPromoHeroMotion ordinals to switch case numbers 1 through 7. Each
 * assignment is wrapped so that a NoSuchFieldError for a constant missing at run time is
 * swallowed. That constant's slot then stays 0, which no case number uses.
 */
package app.promo;

import com.syvinor.applock.billing.promo.ProPromoHeroMotion;

public abstract class ProPromoHeroMotionMapping {
    // Maps each ProPromoHeroMotion ordinal to its switch case index.
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the enum's current length, and every slot that is not assigned
        // below keeps the default value 0.
        int[] mapping = new int[ProPromoHeroMotion.values().length];
        try {
            mapping[ProPromoHeroMotion.SHRINK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProPromoHeroMotion.SWEEP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProPromoHeroMotion.SEAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProPromoHeroMotion.METER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProPromoHeroMotion.AD_DISSOLVE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProPromoHeroMotion.DIAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ProPromoHeroMotion.NONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
