package com.syvinor.applock.feature.lannonex;

import app.junk.model.PhoneManager;
import app.format.NumberFormatter;

public abstract class LannoNexFormatter {
    /**
     * Formats a byte count as a number string plus a unit resource. Both come from the same bytes, so
     * they match.
     */
    public static final String formatUnusedAppStorage(long bytes) {
        return NumberFormatter.withFormat(PhoneManager.INSTANCE.getFileSize(bytes), 2) + PhoneManager.INSTANCE.getFileSizeUnitRes(bytes);
    }
}
