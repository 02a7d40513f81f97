/*
 * Maps PwmAutofillSetupHelper.BannerState ordinals to switch case numbers: HIDDEN 1,
 * NEED_SYSTEM_AUTOFILL 2 and NEED_CHROME_THIRD_PARTY 3. The table is filled once at class load.
 * Unlisted constants read 0, and constants missing at run time are skipped.
 */
package com.syvinor.applock.feature.passwordmanager;

public abstract class BannerStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[PwmAutofillSetupHelper.BannerState.values().length];
        try {
            iArr[PwmAutofillSetupHelper.BannerState.HIDDEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PwmAutofillSetupHelper.BannerState.NEED_SYSTEM_AUTOFILL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PwmAutofillSetupHelper.BannerState.NEED_CHROME_THIRD_PARTY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
