/*
 * Holds two lookup tables that turn enum ordinals into fixed case numbers for switch statements:
 * one for DeviceGroup and one for PwmAutofillSetupHelper.BannerState. Each table is sized to its
 * enum's value count at run time and filled once in the static initializer. Constants that are not
 * listed stay 0, which matches no case. Each write is wrapped in a NoSuchFieldError catch, so a
 * constant missing from the enum at run time is skipped instead of failing class loading.
 */
package com.syvinor.applock.feature.passwordmanager;

import com.syvinor.applock.device.DeviceGroup;

public abstract class AutofillEnumSwitchMap {
    /**
     * DeviceGroup cases run from 1 to 7 in the order written. For example, SAMSUNG's ordinal slot
     * holds 7.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * The BannerState cases are NEED_CHROME_THIRD_PARTY 1, NEED_SYSTEM_AUTOFILL 2 and HIDDEN 3,
     * the reverse of BannerStateSwitchMap. The two tables cannot be swapped.
     */
    public static final int[] $EnumSwitchMapping$1;

    static {
        int[] iArr = new int[DeviceGroup.values().length];
        try {
            iArr[DeviceGroup.XIAOMI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[DeviceGroup.REALME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[DeviceGroup.OPPO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[DeviceGroup.ONEPLUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[DeviceGroup.VIVO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[DeviceGroup.IQOO.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[DeviceGroup.SAMSUNG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
        int[] iArr2 = new int[PwmAutofillSetupHelper.BannerState.values().length];
        try {
            iArr2[PwmAutofillSetupHelper.BannerState.NEED_CHROME_THIRD_PARTY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[PwmAutofillSetupHelper.BannerState.NEED_SYSTEM_AUTOFILL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr2[PwmAutofillSetupHelper.BannerState.HIDDEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = iArr2;
    }
}
