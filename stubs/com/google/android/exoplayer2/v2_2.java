/*
 * Stand-in for ExoPlayer 2's internal child timeline (the ExoPlayer 2 internals are not served; media3's Timeline stands in).
 */
package com.google.android.exoplayer2;

import androidx.media3.common.Timeline;

public abstract class v2_2 extends Timeline {
}
