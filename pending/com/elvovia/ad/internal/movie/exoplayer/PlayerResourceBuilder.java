/*
 * Holds what is needed to create a player and turns it into PlayerResources. The callback field
 * must be set before build. Each build call then makes a new player, wires in the shared source
 * factory, media item and texture view, and passes on the stall timeout from the ad config.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.e0_2;
import androidx.media3.exoplayer.j0_2;

import com.elvovia.ad.internal.view.MovieView;

import p4.t0_2;

public final class PlayerResourceBuilder {
    public final @NonNull Context context;

    @Nullable
    public final com.elvovia.ad.internal.ad.MovieConfig adData;

    @NonNull
    public final t0_2 mediaItem;

    @NonNull
    public final TextureView textureView;

    @NonNull
    public final MovieView view;

    @NonNull
    public final f5.n_2 mediaSourceFactory;

    /**
     * Stays null until the caller sets it; build throws IllegalStateException while it is still
     * null.
     */
    @Nullable
    public PlayerCallback callback = null;

    public PlayerResourceBuilder(@NonNull Context context, @NonNull TextureView textureView, @NonNull MovieView view, @NonNull t0_2 mediaItem, @Nullable com.elvovia.ad.internal.ad.MovieConfig adData) {
        this.context = context;
        this.mediaSourceFactory = new f5.n_2(context);
        this.textureView = textureView;
        this.view = view;
        this.mediaItem = mediaItem;
        this.adData = adData;
    }

    @NonNull
    public final PlayerResources build() {
        if (callback == null) {
            throw new IllegalStateException("PlayerResourceBuilderImpl.registerCallback must be called.");
        }

        e0_2 playerBuilder = new e0_2(context);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        j0_2 player = playerBuilder.build();
        player.setMediaItem(mediaItem);
        // Playback stays idle until a state calls play explicitly.
        player.setPlayWhenReady(false);
        player.setVideoTextureView(textureView);
        // Without ad config there is no timeout, so PausedState.onPlay schedules no stall check.
        Long stallTimeoutMs = adData != null ? adData.stallTimeoutMs : null;
        return new PlayerResources(player, view, stallTimeoutMs, callback);
    }
}
