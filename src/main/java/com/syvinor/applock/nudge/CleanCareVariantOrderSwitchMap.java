/*
 * Maps each CleanCareVariant ordinal to a fixed case number, DUPLICATE_PHOTO 1 through JUNK_CLEAN
 * 10, so a switch can branch on these numbers instead of on ordinals that shift when constants are
 * reordered.
 */
package com.syvinor.applock.nudge;

public abstract class CleanCareVariantOrderSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    static {
        int[] m = new int[CleanCareVariant.values().length];
        // If a constant is missing from CleanCareVariant at run time, NoSuchFieldError is
        // swallowed and its slot keeps the default 0, which matches no case.
        try { m[CleanCareVariant.DUPLICATE_PHOTO.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.DUPLICATE_VIDEO.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        try { m[CleanCareVariant.CHARGING.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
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
