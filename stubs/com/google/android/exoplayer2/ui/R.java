/*
 * Stand-in for ExoPlayer 2 UI's resource class (the ExoPlayer 2 UI library is not in the build);
 * its names point at the app's own resources of the same names.
 */
package com.google.android.exoplayer2.ui;

public final class R {
    public static final class string {
        public static final int exo_track_selection_auto = com.syvinor.applock.R.string.exo_track_selection_auto;
    }

    public static final class id {
        public static final int exo_overflow_show = com.syvinor.applock.R.id.exo_overflow_show;
        public static final int exo_overflow_hide = com.syvinor.applock.R.id.exo_overflow_hide;
    }
}
