/*
 * Stand-in for media3's internal media period queue (not part of media3's public API). It reports queue changes to its analytics collector.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public class o1_2 {

    public final AnalyticsCollector c;

    public o1_2(AnalyticsCollector c) {
        this.c = c;
    }
}
