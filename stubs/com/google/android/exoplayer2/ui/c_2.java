/*
 * Stand-in for an ExoPlayer 2 StyledPlayerControlView track-selection listener (ExoPlayer 2's
 * obfuscated internals are not served under these names); it keeps its control view.
 */
package com.google.android.exoplayer2.ui;

public class c_2 {
    public ControlViewState k;
}
