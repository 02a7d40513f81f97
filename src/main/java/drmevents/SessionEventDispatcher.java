package drmevents;

import androidx.media3.exoplayer.source.MediaSource;

/** The window and period whose DRM session events are dispatched. */
public class SessionEventDispatcher {
    public final int windowIndex;
    public final MediaSource.MediaPeriodId mediaPeriodId;

    public SessionEventDispatcher(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
