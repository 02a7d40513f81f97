/*
 * Maps DisplayStyle ordinals to case numbers MODAL 1, BOTTOM_SHEET 2, PUSH 3; any other style, or
 * a constant missing at run time, stays 0.
 */
package com.syvinor.applock.nudge;

public abstract class DisplayStyleSwitchMap {
    public static final int[] $EnumSwitchMapping$0;
    static {
        int[] m = new int[DisplayStyle.values().length];
        try { m[DisplayStyle.MODAL.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { m[DisplayStyle.BOTTOM_SHEET.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        try { m[DisplayStyle.PUSH.ordinal()] = 3; } catch (NoSuchFieldError ignored) {}
        $EnumSwitchMapping$0 = m;
    }
}
