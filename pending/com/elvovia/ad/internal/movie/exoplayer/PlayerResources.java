/*
 * Owns one player, a main-looper handler and the stall-timeout check, and turns player events into
 * PlayerCallback calls. The constructor registers this object as the player's listener, so state
 * changes and errors arrive at onPlaybackStateChanged and onPlayerError. States start a stall
 * check by storing a StallTimeoutTask in stallTask and passing it to postStallCheck, and stop it
 * with cancelStallCheck. The task object is also the token of each post, which is what lets
 * cancelStallCheck remove the pending one.
 */
package com.elvovia.ad.internal.movie.exoplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.j0_2;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.view.MovieView;

import p4.g1_2;

public final class PlayerResources implements g1_2 {

    public final j0_2 player;
    public final android.os.Handler handler;
    public final MovieView view;
    @Nullable
    public final Long stallTimeoutMs;
    public final PlayerCallback listener;
    @Nullable
    public StallTimeoutTask stallTask;

    public PlayerResources(@NonNull j0_2 player, @NonNull MovieView view, @Nullable Long stallTimeoutMs, @NonNull PlayerCallback listener) {
        this.player = player;
        this.player.addListener(this);
        // Bound to the main looper, so each stall check runs on the main thread; this handler is
        // separate from the view's handler that the states post to.
        this.handler = new android.os.Handler(android.os.Looper.getMainLooper());
        this.view = view;
        this.stallTimeoutMs = stallTimeoutMs;
        this.listener = listener;
        this.stallTask = null;
    }

    /**
     * Removes every post that carries the current task as its token, then forgets the task.
     * Calling it when no task is set does nothing.
     */
    public final void cancelStallCheck() {
        if (stallTask != null) {
            handler.removeCallbacksAndMessages(stallTask);
            stallTask = null;
        }
    }

    // Reports a stall once the deadline has passed, otherwise checks again in 500 ms.
    public final void postStallCheck(@NonNull StallTimeoutTask stallTask) {
        final long cur = android.os.SystemClock.uptimeMillis();
        // The time must be strictly later than the deadline. With a deadline of 13000, a check at
        // exactly 13000 reposts, and the next check near 13500 reports the stall.
        if (cur > stallTask.deadline) {
            // Reported with the stall code and no exception attached, and nothing is reposted
            // after it, so the chain ends here.
            listener.onError(new ErrorInfo(ErrorCode.FIVE_EXO_PLAYER_ERROR_STALL_TIMEOUT, null, null));
        } else {
            // Passing the task as the token is what lets cancelStallCheck find and remove this
            // post before it runs.
            handler.postAtTime(() -> onStallCheck(stallTask), stallTask, android.os.SystemClock.uptimeMillis() + 500L);
        }
    }

    /**
     * Runs on the handler each round and repeats the deadline test, which keeps the loop going
     * until the deadline passes or the check is cancelled.
     */
    public final void onStallCheck(@NonNull StallTimeoutTask stallTask) {
        postStallCheck(stallTask);
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Each of the three handled states maps to one callback; any other state produces no
        // callback.
        switch (playbackState) {
            case 2: // buffering
                listener.onBuffering();
                break;
            case 3: // ready
                // Read at the moment the player turns ready. Only the exact sentinel checked next
                // is replaced, and every other value passes through unchanged.
                long rawDuration = player.getDuration();
                // An unknown duration is reported as -1.
                long duration = rawDuration == -9223372036854775807L ? -1L : rawDuration;
                listener.onReady(duration);
                break;
            case 4: // ended
                listener.onEnded();
                break;
            default:
                String.format("onPlaybackStateChanged: %d", playbackState);
                break;
        }
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException e) {
        // Player failures reach the same onError callback as stall timeouts, carrying the mapped
        // code and the original exception.
        listener.onError(new ErrorInfo(
                exolpayerErrorCodeToInternalErrorCode(e.errorCode),
                null,
                e));
    }

    /**
     * Maps each listed PlaybackException code onto the internal code of matching name.
     */
    private ErrorCode exolpayerErrorCodeToInternalErrorCode(int code) {
        switch (code) {
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_UNSPECIFIED;
            case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_REMOTE_ERROR;
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_BEHIND_LIVE_WINDOW;
            case PlaybackException.ERROR_CODE_TIMEOUT:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_TIMEOUT;
            case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_FAILED_RUNTIME_CHECK;
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_UNSPECIFIED;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_NETWORK_CONNECTION_FAILED;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT;
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_BAD_HTTP_STATUS;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_FILE_NOT_FOUND;
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_NO_PERMISSION;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED;
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_PARSING_CONTAINER_MALFORMED;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_PARSING_MANIFEST_MALFORMED;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DECODER_INIT_FAILED;
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DECODER_QUERY_FAILED;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DECODING_FAILED;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DECODING_FORMAT_UNSUPPORTED;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_AUDIO_TRACK_INIT_FAILED;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_AUDIO_TRACK_WRITE_FAILED;
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_UNSPECIFIED;
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_SCHEME_UNSUPPORTED;
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_PROVISIONING_FAILED;
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_CONTENT_ERROR;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED;
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_DISALLOWED_OPERATION;
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_SYSTEM_ERROR;
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_DEVICE_REVOKED;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                return ErrorCode.EXO_PLAYER_ERROR_CODE_DRM_LICENSE_EXPIRED;
            default:
                // Any code not listed above lands here, so the method never returns null.
                return ErrorCode.EXO_PLAYER_UNKNOWN_ERROR_CODE;
        }
    }
}
