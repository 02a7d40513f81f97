/*
 * Stand-in for media3's default analytics collector internals (private in media3): e holds the event times by event flag.
 */
package he;

import android.util.SparseArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public class w_2 {

    public final SparseArray<AnalyticsListener.EventTime> e = new SparseArray<>();
}
