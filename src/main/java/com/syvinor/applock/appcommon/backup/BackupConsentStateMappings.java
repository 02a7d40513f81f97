/*
 * Maps each FeatureBackupConsentState to a fixed case number (UNDECIDED 1, DENIED 2, GRANTED 3)
 * indexed by ordinal. A constant missing at run time is skipped by its NoSuchFieldError catch and
 * left at 0.
 */
package com.syvinor.applock.appcommon.backup;

public abstract class BackupConsentStateMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FeatureBackupConsentState.values().length];
        try {
            iArr[FeatureBackupConsentState.UNDECIDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FeatureBackupConsentState.DENIED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FeatureBackupConsentState.GRANTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
