package lockscreen;

/**
 * These are static one-call wrappers over platform builders. Each one passes its argument through
 * unchanged and returns whatever the builder returns.
 */
public abstract class MediaMetricsHelper {
    public static void applySampleMimeType(android.media.metrics.TrackChangeEvent.Builder builder, String str) {
        builder.setSampleMimeType(str);
    }

    public static void applyHeight(android.media.metrics.TrackChangeEvent.Builder builder, int i) {
        builder.setHeight(i);
    }

    public static void applyCodecName(android.media.metrics.TrackChangeEvent.Builder builder, String str) {
        builder.setCodecName(str);
    }

    public static void applyChannelCount(android.media.metrics.TrackChangeEvent.Builder builder, int i) {
        builder.setChannelCount(i);
    }

    public static android.content.Context createDisplayWindowContext(android.content.Context context, android.view.Display display) {
        // Creates a window context for the given display with type TYPE_APPLICATION_OVERLAY,
        // so that views built from it can be added there as overlays.
        return context.createWindowContext(display, android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
    }

    public static android.media.metrics.NetworkEvent.Builder newNetworkEventBuilder() {
        return new android.media.metrics.NetworkEvent.Builder();
    }

    public static android.media.metrics.PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new android.media.metrics.PlaybackErrorEvent.Builder();
    }

    public static android.media.metrics.PlaybackMetrics.Builder applyPlayerName(android.media.metrics.PlaybackMetrics.Builder builder) {
        // The player name is fixed, so every PlaybackMetrics built through this method reports the
        // same string.
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static android.media.metrics.TrackChangeEvent.Builder newTrackChangeEventBuilder(int i) {
        // The int goes straight to the constructor as the track type.
        return new android.media.metrics.TrackChangeEvent.Builder(i);
    }

    public static void applyExpedited(android.app.job.JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void applyDrmType(android.media.metrics.PlaybackMetrics.Builder builder, int i) {
        builder.setDrmType(i);
    }

    public static void applyTrackStateNotSelected(android.media.metrics.TrackChangeEvent.Builder builder) {
        // 0 is TRACK_STATE_OFF.
        builder.setTrackState(0);
    }

    public static void applyVideoFrameRate(android.media.metrics.TrackChangeEvent.Builder builder, float f) {
        builder.setVideoFrameRate(f);
    }

    public static void applyTrackChangeReason(android.media.metrics.TrackChangeEvent.Builder builder, int i) {
        builder.setTrackChangeReason(i);
    }

    public static void applyLanguageRegion(android.media.metrics.TrackChangeEvent.Builder builder, String str) {
        builder.setLanguageRegion(str);
    }

    public static void applyTrackStateSelected(android.media.metrics.TrackChangeEvent.Builder builder) {
        // 1 is TRACK_STATE_ON.
        builder.setTrackState(1);
    }

    public static void applyBitrate(android.media.metrics.TrackChangeEvent.Builder builder, int i) {
        builder.setBitrate(i);
    }

    public static void applyContainerMimeType(android.media.metrics.TrackChangeEvent.Builder builder, String str) {
        builder.setContainerMimeType(str);
    }

    public static void applyWidth(android.media.metrics.TrackChangeEvent.Builder builder, int i) {
        builder.setWidth(i);
    }
}
