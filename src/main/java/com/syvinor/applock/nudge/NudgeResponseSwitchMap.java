/*
 * Three ordinal-indexed case tables filled once at class load: AppDeletedSubtype in
 * $EnumSwitchMapping$0 with the same numbering as the second table of NudgeEnumSwitchMap,
 * NudgeResponse in $EnumSwitchMapping$1, UserSegment in $EnumSwitchMapping$2.
 */
package com.syvinor.applock.nudge;

public abstract class NudgeResponseSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    static {
        int[] m = new int[AppDeletedSubtype.values().length];
        try { m[AppDeletedSubtype.JUNK_FILE_CLEANUP.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { m[AppDeletedSubtype.UNUSED_APPS.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = m;

        int[] resp = new int[NudgeResponse.values().length];
        // CTA_TAPPED is 1 and SKIPPED 2; other responses, if any, read 0.
        try { resp[NudgeResponse.CTA_TAPPED.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { resp[NudgeResponse.SKIPPED.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$1 = resp;

        int[] seg = new int[UserSegment.values().length];
        // Segments are numbered NEW_USER 1 to POWER_USER 4, e.g. PASSIVE reads 3.
        try { seg[UserSegment.NEW_USER.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { seg[UserSegment.ACTIVE.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        try { seg[UserSegment.PASSIVE.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
        try { seg[UserSegment.POWER_USER.ordinal()] = 4; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$2 = seg;
    }
}
