package com.syvinor.applock.feature.bratelin.compress;

/**
 * Maps each VideoCompressor.TranscodeRoute ordinal to a 1-based case number. Ordinals that are not
 * listed stay 0.
 */
public abstract class TranscodeRouteSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[VideoCompressor.TranscodeRoute.values().length];
        try {
            // A NoSuchFieldError is swallowed so that a constant absent at runtime leaves its slot
            // at 0 and does not fail class initialization.
            iArr[VideoCompressor.TranscodeRoute.MEDIA3.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VideoCompressor.TranscodeRoute.SURFACE.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
