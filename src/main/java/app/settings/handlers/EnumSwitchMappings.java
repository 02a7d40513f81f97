/*
 * Builds four lookup tables, once when the class is first initialised, that turn an enum
 * constant's ordinal into a small case number counting up from 1. Code can then switch on these
 * numbers. Each table is sized from the enum's current values() length and filled one constant at
 * a time. Slots for constants not named here stay 0, which matches none of the numbered cases. A
 * table is stored in its public field only after it is fully filled.
 */
package app.settings.handlers;

import com.syvinor.applock.billing.Billing;
import com.syvinor.applock.nudge.AppCategory;
import com.syvinor.applock.nudge.AppDeletedSubtype;
import com.syvinor.applock.nudge.CleanCareVariant;

// Ordinal-to-case tables used by switches over these enums
public abstract class EnumSwitchMappings {
    /**
     * Billing.RestoreResult table: RESTORED gives 1, NOTHING_OWNED gives 2, FAILED gives 3.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * AppDeletedSubtype table: JUNK_FILE_CLEANUP gives 1, UNUSED_APPS gives 2.
     */
    public static final int[] $EnumSwitchMapping$1;
    /**
     * AppCategory table: eight categories numbered 1 to 8 in listing order, FINANCE first and
     * SHOPPING last.
     */
    public static final int[] $EnumSwitchMapping$2;
    /**
     * CleanCareVariant table: ten variants numbered 1 to 10 in listing order, CHARGING first and
     * JUNK_CLEAN last.
     */
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Sizing the array by values().length keeps every ordinal a valid index even if constants
        // are added or reordered. A constant missing at run time throws NoSuchFieldError, which is
        // caught, so only that entry is skipped and the rest still fill. Example: if RESTORED has
        // ordinal 2, is[2] becomes 1, so a lookup yields case 1 whatever the enum's order.
        int[] is = new int[Billing.RestoreResult.values().length];
        try {
            is[Billing.RestoreResult.RESTORED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[Billing.RestoreResult.NOTHING_OWNED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[Billing.RestoreResult.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
        int[] is1 = new int[AppDeletedSubtype.values().length];
        try {
            is1[AppDeletedSubtype.JUNK_FILE_CLEANUP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[AppDeletedSubtype.UNUSED_APPS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = is1;
        // Numbers follow the order listed here, not the ordinals: SHOPPING gets 8 wherever it sits
        // in AppCategory.
        int[] is2 = new int[AppCategory.values().length];
        try {
            is2[AppCategory.FINANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.SNS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.MESSENGER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.AI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.EMAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.CLOUD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.WORK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is2[AppCategory.SHOPPING.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = is2;
        int[] is3 = new int[CleanCareVariant.values().length];
        try {
            is3[CleanCareVariant.CHARGING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.DUPLICATE_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.DUPLICATE_VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.STORAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.UNUSED_APPS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.VAULT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.HEALTH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.LARGE_FILE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.STORAGE_SHRINK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is3[CleanCareVariant.JUNK_CLEAN.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = is3;
    }
}
