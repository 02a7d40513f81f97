/*
 * Handles player events while the media is playing. Pause and seek both cancel the stall check
 * first, then post a view update to the view's handler and notify the callback with a snapshot,
 * moving to PausedState or SeekingState respectively.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.view.PauseRunnable;
import com.elvovia.ad.internal.view.SeekFromPlayingRunnable;

public final class PlayingState extends PlayerState {

    public PlayingState(@NonNull PlayerResourceBuilder builder, @NonNull PlayerResources resources, @NonNull PlayerCallback callback) {
        super(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onSeek(long position) {
        resources.cancelStallCheck();
        // Playback keeps running through the seek, unlike the paused path, which leaves the player
        // paused.
        resources.player.play();
        resources.view.handler.post(new SeekFromPlayingRunnable(resources.view));
        callback.onSeekCompleted(snapshot());
        return new SeekingState(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onPause() {
        resources.cancelStallCheck();
        resources.player.pause();
        resources.view.handler.post(new PauseRunnable(resources.view));
        callback.onPaused(snapshot());
        return new PausedState(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onStop() {
        // The callback hears a pause before the base class handles the stop, and the base result
        // becomes the next state.
        callback.onPaused(snapshot());
        return super.onStop();
    }

    @NonNull
    @Override
    public final State onPlay() {
        // this should be nop.
        return this;
    }
}
