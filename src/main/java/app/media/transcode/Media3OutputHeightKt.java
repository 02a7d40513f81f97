package app.media.transcode;

import kotlin.ranges.RangesKt;

public abstract class Media3OutputHeightKt {
    public static final Integer media3OutputHeight(int i, int i2, int i3) {
        if (i <= 0 || i2 <= 0) {
            return Integer.valueOf(i3);
        }
        int max = Math.max(i, i2);
        // null means the longer side already fits the target.
        if (max <= i3) {
            return null;
        }
        // scale to the target size, rounded down to an even value of at least 2
        return Integer.valueOf(RangesKt.coerceAtLeast(((int) (((long) i2 * i3) / max)) & (-2), 2));
    }
}
