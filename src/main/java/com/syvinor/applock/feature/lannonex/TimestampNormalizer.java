package com.syvinor.applock.feature.lannonex;

public final class TimestampNormalizer {
    public static final TimestampNormalizer INSTANCE = new TimestampNormalizer();

    // Timestamps before 2000-01-01 UTC are treated as unset.
    public final long normalize(long timestampMs) {
        // Negative inputs also become 0. Values at or after the cutoff are returned unchanged.
        return timestampMs < 946684800000L ? 0L : timestampMs;
    }
}
