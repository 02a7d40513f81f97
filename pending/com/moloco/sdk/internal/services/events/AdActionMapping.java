/*
 * Builds, when the class loads, a lookup table from AdEventService button types to small case
 * numbers. Switch statements can then branch on a fixed int rather than on the enum's ordinal.
 */
package com.moloco.sdk.internal.services.events;

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.AdEventService;

public abstract class AdActionMapping {
    // Maps each button type ordinal to its switch case index.
    public static final int[] BUTTON_TYPE_MAP;

    static {
        // The array is sized by the enum as it exists at runtime, so every ordinal has a slot.
        // Slots not set below stay 0, which keeps them apart from the 1 to 9 given to known
        // constants.
        int[] is = new int[AdEventService.Event.Button.ButtonType.values().length];
        // If a constant is absent from the enum at runtime, its lookup throws NoSuchFieldError.
        // The error is swallowed so the remaining entries still get filled.
        try {
            is[AdEventService.Event.Button.ButtonType.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.CLOSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.SKIP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.SKIP_DEC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.MUTE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.UNMUTE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.CTA.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.REPLAY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[AdEventService.Event.Button.ButtonType.AD_BADGE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        BUTTON_TYPE_MAP = is;
    }
}
