/*
 * Maps PasswordAddEditFragment.FieldBorder ordinals to switch case numbers, Default 1, Valid 2 and
 * Error 3, once at class load. Unlisted constants read 0, and constants missing at run time are
 * skipped.
 */
package com.syvinor.applock.feature.passwordmanager;

public abstract class FieldBorderSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PasswordAddEditFragment.FieldBorder.values().length];
        try {
            iArr[PasswordAddEditFragment.FieldBorder.Default.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PasswordAddEditFragment.FieldBorder.Valid.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PasswordAddEditFragment.FieldBorder.Error.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
