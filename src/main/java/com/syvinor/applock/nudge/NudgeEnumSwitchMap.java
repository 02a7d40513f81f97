/*
 * Holds three case-number tables indexed by enum ordinal: $EnumSwitchMapping$0 for
 * CleanCareVariant, $EnumSwitchMapping$1 for AppDeletedSubtype and $EnumSwitchMapping$2 for
 * AppCategory. All three are filled once in the static initializer; a slot whose constant is
 * unlisted or missing at run time keeps 0.
 */
package com.syvinor.applock.nudge;

public abstract class NudgeEnumSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    static {
        // Same ordering as CleanCareVariantSwitchMap, CHARGING first and JUNK_CLEAN 10, not the
        // DUPLICATE_PHOTO-first order of CleanCareVariantOrderSwitchMap.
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

        // Only two subtypes get numbers, JUNK_FILE_CLEANUP 1 and UNUSED_APPS 2; any other
        // constant, if the enum has one, reads 0.
        int[] sub = new int[AppDeletedSubtype.values().length];
        try { sub[AppDeletedSubtype.JUNK_FILE_CLEANUP.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { sub[AppDeletedSubtype.UNUSED_APPS.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$1 = sub;

        // Eight categories are numbered from FINANCE 1 to SHOPPING 8, e.g.
        // cat[AppCategory.AI.ordinal()] is 4.
        int[] cat = new int[AppCategory.values().length];
        try { cat[AppCategory.FINANCE.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.SNS.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.MESSENGER.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.AI.ordinal()] = 4; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.EMAIL.ordinal()] = 5; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.CLOUD.ordinal()] = 6; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.WORK.ordinal()] = 7; } catch (NoSuchFieldError ignored) {}
        try { cat[AppCategory.SHOPPING.ordinal()] = 8; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$2 = cat;
    }
}
