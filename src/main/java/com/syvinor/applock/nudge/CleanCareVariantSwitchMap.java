/*
 * Same kind of table as CleanCareVariantOrderSwitchMap, but CHARGING is case 1 and the two
 * duplicate variants are 2 and 3; from STORAGE on, the numbers 4 to 10 agree.
 */
package com.syvinor.applock.nudge;

public abstract class CleanCareVariantSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    static {
        // Sized by values() so every ordinal has a slot; a constant absent from this list, or one
        // whose lookup fails, reads as 0.
        int[] m = new int[CleanCareVariant.values().length];
        try { m[CleanCareVariant.CHARGING.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.DUPLICATE_PHOTO.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.DUPLICATE_VIDEO.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.STORAGE.ordinal()] = 4; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.UNUSED_APPS.ordinal()] = 5; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.VAULT.ordinal()] = 6; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.HEALTH.ordinal()] = 7; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.LARGE_FILE.ordinal()] = 8; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.STORAGE_SHRINK.ordinal()] = 9; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.JUNK_CLEAN.ordinal()] = 10; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = m;
    }
}
