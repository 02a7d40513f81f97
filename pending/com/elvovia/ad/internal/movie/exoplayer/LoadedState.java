/*
 * Handles player events once the media has loaded. A seek moves to a new PreparingState, while a
 * repeated load notice returns this same object, so callers should keep whatever state is
 * returned.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.view.SeekFromLoadedRunnable;

public final class LoadedState extends PlayerState {

    public LoadedState(@NonNull PlayerResourceBuilder builder, @NonNull PlayerResources resources, @NonNull PlayerCallback callback) {
        super(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onSeek(long position) {
        resources.cancelStallCheck();
        resources.view.handler.post(new SeekFromLoadedRunnable(resources.view));
        // The target position goes only to the callback; the view update is posted separately on
        // the view's handler.
        callback.onSeek(position);
        return new PreparingState(builder, resources, callback);
    }

    @NonNull
    @Override
    public final State onLoaded() {
        // Already loaded: no-op.
        return this;
    }
}
