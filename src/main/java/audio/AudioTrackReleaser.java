package audio;

import java.util.concurrent.ExecutorService;

/** The executor that releases audio tracks off the playback thread, shared while releases are pending. */
public final class AudioTrackReleaser {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioTrackReleaser() {
    }
}
