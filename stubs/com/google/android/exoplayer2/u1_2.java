/*
 * Stand-in for ExoPlayer 2's internal playback info (the ExoPlayer 2 internals are not served; the media3 types stand in for their ExoPlayer 2 twins).
 */
package com.google.android.exoplayer2;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public class u1_2 {

    public Timeline timeline = Timeline.EMPTY;
    public MediaPeriodId periodId = new MediaPeriodId(new Object());
    public long discontinuityStartPositionUs;
    public long positionUs;
}
