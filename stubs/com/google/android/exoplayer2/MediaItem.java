/*
 * Stand-in for ExoPlayer 2's com.google.android.exoplayer2.MediaItem (ExoPlayer 2 is not in the
 * build): an opaque media item handed to player listeners.
 */
package com.google.android.exoplayer2;

public final class MediaItem {
}
