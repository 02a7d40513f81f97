/*
 * Stand-in for m5.b0_2, an internal class of a library that reached the app only under obfuscated names (no registry serves this name).
 * It does no SDK work: its steps give Unit, empty values or the plainest answer.
 */
package m5;

import androidx.media3.exoplayer.video.VideoSink;

public class b0_2 {
    public void onVideoSizeChanged(j_2 videoSink, p4.i2_2 videoSize) {
    }

    public void onError(j_2 videoSink, VideoSink.VideoSinkException error) {
    }

    public void onVideoInputFormatChanged(androidx.media3.common.b_2 format, androidx.media3.exoplayer.j_2 evaluation) {
    }
}
