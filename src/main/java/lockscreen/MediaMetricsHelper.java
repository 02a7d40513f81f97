/*
 * Static pass-through wrappers around Android platform builders, mostly from
 * android.media.metrics. Each method either creates a NetworkEvent, PlaybackErrorEvent or
 * TrackChangeEvent builder, or sets one field on a TrackChangeEvent or PlaybackMetrics builder.
 * The two exceptions create an overlay window context for a display and mark a JobInfo builder as
 * expedited. Callers must only reach these methods on platform versions that provide the classes
 * involved.
 */
package lockscreen;

public abstract class MediaMetricsHelper {
    /**
     * This is the MIME type of the track's samples, for example the codec-level type of an audio
     * or video stream.
     */
    public static void applySampleMimeType(android.media.metrics.TrackChangeEvent.Builder builder, String sampleMimeType) {
        builder.setSampleMimeType(sampleMimeType);
    }

    /**
     * Video height in pixels.
     */
    public static void applyHeight(android.media.metrics.TrackChangeEvent.Builder builder, int height) {
        builder.setHeight(height);
    }

    /**
     * The name of the codec that decodes the track.
     */
    public static void applyCodecName(android.media.metrics.TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }

    /**
     * The number of audio channels, for example 2 for stereo.
     */
    public static void applyChannelCount(android.media.metrics.TrackChangeEvent.Builder builder, int channelCount) {
        builder.setChannelCount(channelCount);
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

    /**
     * The player name is always the fixed string "AndroidXMedia3", whatever the caller's state;
     * the same builder is returned for chaining.
     */
    public static android.media.metrics.PlaybackMetrics.Builder applyPlayerName(android.media.metrics.PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("AndroidXMedia3");
    }

    /**
     * trackType is one of TrackChangeEvent's TRACK_TYPE constants, covering audio, video and text.
     */
    public static android.media.metrics.TrackChangeEvent.Builder newTrackChangeEventBuilder(int trackType) {
        return new android.media.metrics.TrackChangeEvent.Builder(trackType);
    }

    /**
     * JobInfo.Builder.build() rejects an expedited job combined with incompatible settings, such
     * as a periodic schedule.
     */
    public static void applyExpedited(android.app.job.JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    /**
     * drmType is one of PlaybackMetrics' DRM_TYPE constants.
     */
    public static void applyDrmType(android.media.metrics.PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }

    /**
     * TRACK_STATE_OFF reports that the track stopped being selected; the paired method below
     * reports it as selected.
     */
    public static void applyTrackStateNotSelected(android.media.metrics.TrackChangeEvent.Builder builder) {
        builder.setTrackState(android.media.metrics.TrackChangeEvent.TRACK_STATE_OFF);
    }

    /**
     * Frames per second of the video track.
     */
    public static void applyVideoFrameRate(android.media.metrics.TrackChangeEvent.Builder builder, float videoFrameRate) {
        builder.setVideoFrameRate(videoFrameRate);
    }

    /**
     * The reason is one of TrackChangeEvent's TRACK_CHANGE_REASON constants.
     */
    public static void applyTrackChangeReason(android.media.metrics.TrackChangeEvent.Builder builder, int trackChangeReason) {
        builder.setTrackChangeReason(trackChangeReason);
    }

    /**
     * The region part of the track's language, for example "US".
     */
    public static void applyLanguageRegion(android.media.metrics.TrackChangeEvent.Builder builder, String languageRegion) {
        builder.setLanguageRegion(languageRegion);
    }

    public static void applyTrackStateSelected(android.media.metrics.TrackChangeEvent.Builder builder) {
        builder.setTrackState(android.media.metrics.TrackChangeEvent.TRACK_STATE_ON);
    }

    /**
     * The bitrate, in bits per second.
     */
    public static void applyBitrate(android.media.metrics.TrackChangeEvent.Builder builder, int bitrate) {
        builder.setBitrate(bitrate);
    }

    /**
     * The MIME type of the container, for example video/mp4, as distinct from the sample type
     * above.
     */
    public static void applyContainerMimeType(android.media.metrics.TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    /**
     * Video width in pixels.
     */
    public static void applyWidth(android.media.metrics.TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }
}
