package com.syvinor.applock.feature.lannonex;

import app.junk.JunkScanState;
import app.format.NumberFormatter;
import text.TextJoiner;

public abstract class LannoNexFormatter {
    /**
     * Formats a byte count as a number string plus a unit resource. Both come from the same j, so
     * they match.
     */
    public static final String formatUnusedAppStorage(long j) {
        return TextJoiner.join(NumberFormatter.withFormat(JunkScanState.INSTANCE.getFileSize(j), 2), JunkScanState.INSTANCE.getFileSizeUnitRes(j));
    }
}
