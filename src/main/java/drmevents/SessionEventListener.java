package drmevents;

import androidx.media3.exoplayer.source.MediaSource;

/** Hears that a DRM session was acquired for a period, with and without the session state. */
public interface SessionEventListener {
    default void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    default void onDrmSessionAcquired(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, int state) {
    }
}
