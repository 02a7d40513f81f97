/*
 * Maps FeatureBackupKind ordinals to fixed case numbers, PWM 1 and AUTH 2. Any other kind, or one
 * missing at run time, stays 0.
 */
package com.syvinor.applock.appcommon.backup;

public abstract class BackupKindMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FeatureBackupKind.values().length];
        try {
            iArr[FeatureBackupKind.PWM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FeatureBackupKind.AUTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
