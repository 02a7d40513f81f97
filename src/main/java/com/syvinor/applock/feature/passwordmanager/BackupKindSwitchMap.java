/*
 * Maps FeatureBackupKind ordinals to switch case numbers, AUTH to 1 and PWM to 2, once when the
 * class loads. Any other constant reads 0, and a constant missing at run time is skipped.
 */
package com.syvinor.applock.feature.passwordmanager;

import com.syvinor.applock.appcommon.backup.FeatureBackupKind;

public abstract class BackupKindSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[FeatureBackupKind.values().length];
        try {
            iArr[FeatureBackupKind.AUTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[FeatureBackupKind.PWM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
