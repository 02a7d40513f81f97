/*
 * Handles player events while playback is paused. Play resumes the player, starts a fresh stall
 * deadline when a timeout is configured and moves to PlayingState. Seek posts a view update,
 * reports the seek with a snapshot and moves to PreparingState.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.view.SeekFromPausedRunnable;

public final class PausedState extends PlayerState {

    public PausedState(@NonNull PlayerResourceBuilder builder, @NonNull PlayerResources resources, @NonNull PlayerCallback callback) {
        super(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onSeek(long position) {
        resources.view.handler.post(new SeekFromPausedRunnable(resources.view));
        callback.onSeekCompleted(snapshot());
        return new PreparingState(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onPause() {
        // Already paused: no-op.
        return this;
    }

    @NonNull
    @Override
    public final State onPlay() {
        resources.player.play();
        // The earlier check chain is removed first so that two chains never run at once. For
        // example, with stallTimeoutMs 3000 at uptime 10000, the deadline is 13000.
        resources.cancelStallCheck();
        if (resources.stallTimeoutMs != null) {
            long cur = SystemClock.uptimeMillis();
            long deadline = cur + resources.stallTimeoutMs;
            resources.postStallCheck(resources.stallTask = new StallTimeoutTask(deadline));
        }
        callback.onPlayed(snapshot());
        return new PlayingState(builder, resources, callback);
    }
}
