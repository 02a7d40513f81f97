/*
 * Runs one of many deferred actions, chosen by an integer kind, each with its own target and
 * argument held in the runnable. When run on whatever executor it was posted to, it casts both
 * objects to the types its kind needs and performs that step. The steps cover camera surface
 * bookkeeping, audio and video callbacks, WorkManager futures, Room invalidation and
 * playback-state updates. A kind that does not match its target's real type throws
 * ClassCastException only at run time, and kinds above 28 fall into the last branch.
 */
package app.tasks

import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.os.Bundle
import android.view.Surface
import androidx.activity.ComponentActivityCompat as ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.camera.camera2.internal.j_2
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.DeferrableSurfaceCompat as DeferrableSurface
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ForegroundInfo
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.futures.SettableFuture
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.g2_2
import androidx.camera.core.impl.h2_2
import androidx.camera.core.impl.i2_2
import androidx.camera.core.impl.j3_2
import androidx.camera.core.impl.k0_2
import androidx.camera.core.impl.o3_2
import androidx.camera.core.impl.p0_2
import androidx.media3.exoplayer.c1_2
import androidx.media3.exoplayer.d2_2
import androidx.media3.exoplayer.audio.AudioRendererEventListener as w0_2
import androidx.room.o0_2
import app.audio.AudioEventDispatcher
import androidx.media3.exoplayer.audio.AudioSink.Listener as AudioSinkCallback
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig
import androidx.concurrent.futures.CallbackToFutureAdapter as CallbackFutures
import camera.CameraControlHost
import camera.CameraUpdate
import camera.CaptureResultDispatcher
import app.camera.CameraController.CaptureResultListener
import camera.SessionUpdateResolver
import com.google.android.exoplayer2.e0_2
import com.google.common.util.concurrent.ListenableFuture as g1_2
import customtabs.SessionCallback
import androidx.core.content.res.ResourcesCompat.FontCallback as FontRetrievalCallback
import androidx.camera.core.impl.utils.futures.Futures as FuturePropagation
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import androidx.camera.core.Logger as CameraLogger
import androidx.media3.common.Timeline as MediaTimeline
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as PeriodId
import androidx.core.util.Preconditions
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util as MediaUtil
import app.video.VideoSurfaceHolder
import worker.ForegroundInfoRequest

class ActionRunnable(
    @JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as androidx.camera.view.d_2)
                .a.m.onSurfaceRequested(argument as SurfaceRequest)

            // The held request and its release future are cleared only if the finished request is
            // the same instance, so a late completion for an older request leaves a newer one in
            // place. The not-in-use listener is then nulled after firing, so it fires at most
            // once.
            1 -> {
                val camera = target as TextureViewImpl
                val req = argument as SurfaceRequest
                if (camera.surfaceRequest != null && camera.surfaceRequest === req) {
                    camera.surfaceRequest = null
                    camera.surfaceReleaseFuture = null
                }
                if (camera.surfaceNotInUseListener != null) {
                    camera.surfaceNotInUseListener!!.onSurfaceNotInUse()
                    camera.surfaceNotInUseListener = null
                }
            }

            2 -> (MediaUtil.castNonNull((target as AudioEventDispatcher).listener) as w0_2).onAudioDecoderReleased(
                argument as String
            )

            3 -> (target as AudioSinkCallback).onAudioTrackReleased(
                argument as AudioTrackConfig
            )

            // If the worker's own future was already cancelled, the caller's future is cancelled
            // rather than linked. Otherwise it follows the worker's async foreground info and
            // completes when that does.
            4 -> {
                val w = target as ForegroundInfoRequest
                val future = argument as SettableFuture<ForegroundInfo>
                if (w.future.isCancelled) {
                    future.cancel(true)
                } else {
                    future.setFuture(w.worker.getForegroundInfoAsync())
                }
            }

            5 -> {
                val l = target as VideoSurfaceHolder
                val newSurfaceTexture = argument as SurfaceTexture
                // The old texture and surface are read before being overwritten, so they can still
                // be released once listeners have the new ones.
                val oldSurfaceTexture = l.surfaceTexture
                val oldSurface = l.surface
                val newSurface = Surface(newSurfaceTexture)
                l.surfaceTexture = newSurfaceTexture
                l.surface = newSurface
                // Each registered listener is handed the new Surface.
                for (m in l.listeners) {
                    (m as e0_2).onVideoSurfaceCreated(newSurface)
                }
                // invoke the "release" after the surfaces assigned to the listener
                oldSurfaceTexture?.release()
                oldSurface?.release()
            }

            6 -> (target as ComponentActivity).addObserverForBackInvoker(
                argument as OnBackPressedDispatcher
            )

            7 -> (target as SessionCallback).onWarmupCompleted(
                argument as Bundle
            )

            // Under the cache.a lock, the provider is removed, and once the set is empty the held
            // future e is completed with null and the fields are reset. A removal that finds the
            // set already empty with e already cleared makes checkNotNull throw.
            8 -> {
                val cache = target as p0_2
                val frameInfoProvider = argument as k0_2
                synchronized(cache.a) {
                    cache.c.remove(frameInfoProvider)
                    if (cache.c.isEmpty()) {
                        Preconditions.checkNotNull(cache.e)
                        cache.e!!.set(null)
                        cache.e = null
                        cache.d = null
                    }
                }
            }

            // d.e.get() blocks until that future finishes. On success the shared counter m is
            // decremented and passed to d.a with the other shared count. If the future fails, the
            // stack trace given as the argument is logged. IllegalArgumentException is then thrown
            // while holding d.a_5, so the closed flag and use count in the message are read under
            // that lock.
            9 -> {
                val d = target as DeferrableSurface
                val stackTrace = argument as String
                try {
                    d.e.get()
                    d.a(
                        DeferrableSurface.m.decrementAndGet(),
                        DeferrableSurface.l.get(),
                        "Surface terminated"
                    )
                } catch (e: Exception) {
                    CameraLogger.e(
                        "DeferrableSurface",
                        "Unexpected surface termination for $d\nStack Trace:\n$stackTrace"
                    )
                    synchronized(d.a_5) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                *arrayOf<Any>(
                                    d, d.c, d.b
                                )
                            ), e
                        )
                    }
                }
            }

            10 -> (target as i2_2).a.removeObserver(
                argument as androidx.camera.core.impl.g2_2
            )

            // The completer is settled from the current value. An unset value fails with
            // IllegalStateException, a successful result passes its value, and any other result
            // passes its non-null error.
            11 -> {
                val liveData = target as i2_2
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val result = liveData.a.getValue() as h2_2<*>?
                if (result == null) {
                    completer.setException(IllegalStateException("Observable has not yet been initialized with a value."))
                } else if (result.completedSuccessfully()) {
                    completer.set(result.getValue())
                } else {
                    Preconditions.checkNotNull(result.getError())
                    completer.setException(result.getError())
                }
            }

            12 -> {
                val o = target as g2_2
                val newData = argument as h2_2<*>
                val observer = o.b
                // Data is delivered only while the flag o.a is true, and updates that arrive after
                // it is cleared are dropped.
                if (o.a.get()) {
                    if (newData.completedSuccessfully()) {
                        observer.onNewData(newData.getValue())
                    } else {
                        Preconditions.checkNotNull(newData.getError())
                        @Suppress("UNCHECKED_CAST")
                        observer.onError(newData.getError())
                    }
                }
            }

            13 -> {
                val dispatcher = target as androidx.lifecycle.i_2
                val runnable = argument as Runnable
                // A full queue throws instead of silently dropping the runnable. After a
                // successful offer the queue is drained right away.
                if (!dispatcher.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                dispatcher.drainQueue()
            }

            14 -> {
                val exoPlayer = target as androidx.media3.exoplayer.y0_2
                val result = argument as c1_2.c_2
                // L counts acknowledgements still pending, and the new state is applied only when
                // it reaches zero. If L is 3 and this result acks 2, L becomes 1 and nothing else
                // happens. A later result acking 1 brings it to 0 and applies.
                exoPlayer.L -= result.operationAcks
                val positionDiscontinuityContainer: Int = exoPlayer.L
                if (result.positionDiscontinuity) {
                    // A reported discontinuity is kept in M and N across results that are not yet
                    // applied, so it is not lost while acks are pending.
                    exoPlayer.M = result.discontinuityReason
                    exoPlayer.N = true
                }
                if (positionDiscontinuityContainer == 0) {
                    val newTimeline: MediaTimeline =
                        result.playbackInfo.timeline
                    // Going from a non-empty timeline to an empty one resets A0 to -1 and B0 to 0.
                    if (!exoPlayer.z0.timeline.isEmpty() && newTimeline.isEmpty()) {
                        exoPlayer.A0 = -1
                        exoPlayer.B0 = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        val timelines: List<MediaTimeline> =
                            Arrays.asList(*(newTimeline as d2_2).k)
                        // The new timeline must hold exactly one child timeline per entry in o,
                        // matched by index.
                        Assertions.checkState(timelines.size == exoPlayer.o.size)
                        for (i in timelines.indices) {
                            (exoPlayer.o[i] as androidx.media3.exoplayer.y0_2.a_2).updateTimeline(timelines[i])
                        }
                    }
                    val positionDiscontinuity: Boolean
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    if (exoPlayer.N) {
                        // The change counts as a discontinuity only if the period differs or the
                        // discontinuity start differs from the previous position.
                        positionDiscontinuity = !result.playbackInfo.periodId
                            .equals(exoPlayer.z0.periodId) ||
                            result.playbackInfo.discontinuityStartPositionUs != exoPlayer.z0.positionUs
                        if (positionDiscontinuity) {
                            // For an empty timeline or an ad period, the period position is used
                            // as is. Otherwise the period's offset in its window is added: a start
                            // of 5,000,000 us with positionInWindowUs 1,000,000 gives 6,000,000.
                            if (newTimeline.isEmpty() || result.playbackInfo.periodId.isAd()) {
                                discontinuityWindowStartPositionUs =
                                    result.playbackInfo.discontinuityStartPositionUs
                            } else {
                                val newPeriodId: PeriodId =
                                    result.playbackInfo.periodId
                                val newPeriodPositionUs: Long =
                                    result.playbackInfo.discontinuityStartPositionUs
                                newTimeline.getPeriodByUid(newPeriodId.periodUid, exoPlayer.n)
                                discontinuityWindowStartPositionUs =
                                    newPeriodPositionUs + exoPlayer.n.positionInWindowUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // N is cleared once the pending discontinuity has been folded into this
                    // update.
                    exoPlayer.N = false
                    exoPlayer.z(
                        result.playbackInfo,
                        1,
                        positionDiscontinuity,
                        exoPlayer.M,
                        discontinuityWindowStartPositionUs,
                        -1,
                        false
                    )
                }
            }

            15 -> (target as androidx.room.y_2)
                .invalidationTracker
                .notifyObserversByTableNames(
                    *(argument as Array<String>)
                )

            // scheduleNext is in finally, so it is reached even when the target throws.
            16 -> {
                (argument as o0_2).run {
                    try {
                        (target as Runnable).run()
                    } finally {
                        scheduleNext()
                    }
                }
            }

            17 -> {
                val workManagerImpl = target as androidx.work.impl.s_2
                val workGenerationalId =
                    argument as WorkGenerationalId
                // Under lock k, every execution listener in j is told the given id finished with
                // false.
                synchronized(workManagerImpl.k) {
                    for (executionListener in workManagerImpl.j) {
                        executionListener.onExecuted(
                            workGenerationalId, false
                        )
                    }
                }
            }

            18 -> {
                val r = (target as androidx.work.impl.w0_2)
                val future = argument as g1_2<*>
                // The given future is cancelled only if r.q was already cancelled. Otherwise
                // nothing happens.
                if (r.q.isCancelled) {
                    future.cancel(true)
                }
            }

            19 -> {
                val monitor = target as CameraControlHost
                val deferrableSurface = argument as CameraCaptureCallback
                val callbackSet = monitor.captureCallbackSet
                // The callback is removed from both maps, so callbacks and their executors stay
                // paired.
                callbackSet.callbacks.remove(deferrableSurface)
                callbackSet.callbackExecutors.remove(deferrableSurface)
            }

            20 -> {
                val cameraControl = target as CameraControlHost
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                // The session config is applied synchronously first. The future built around the
                // returned update id is then propagated into the completer, so the caller finishes
                // when that update resolves.
                val sessionUpdateId =
                    cameraControl.updateSessionConfigSynchronous()
                FuturePropagation.propagate(
                    CallbackFutures.getFuture(
                        SessionUpdateResolver(
                            cameraControl,
                            sessionUpdateId
                        )
                    ), completer
                )
            }

            21 -> {
                val m = target as CaptureResultDispatcher
                val result = argument as TotalCaptureResult
                // Listeners that return true are only collected during the loop and removed
                // afterward, so the set is not changed while it is being iterated.
                val toRemove = HashSet<CaptureResultListener>()
                for (callback in m.listeners) {
                    if (callback.onCaptureResult(result)) {
                        toRemove.add(callback)
                    }
                }
                // If the listener returned true, we need to remove it from our set.
                if (!toRemove.isEmpty()) {
                    m.listeners.removeAll(toRemove)
                }
            }

            // The surface is released before the texture it was built on.
            22 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }

            23 -> {
                val camera = target as j_2
                val completer = argument as CallbackToFutureAdapter.Completer<Any?>
                val repeatingSession = camera.A
                // With no repeating session the answer is false. Otherwise the key derived from
                // that session is checked against the attached use cases.
                if (repeatingSession == null) {
                    completer.set(false)
                } else {
                    val key = j_2.i(
                        repeatingSession
                    )
                    completer.set(camera.a.isUseCaseAttached(key))
                }
            }

            24 -> {
                val camera = target as j_2
                val useCases = argument as ArrayList<*>
                // The token is captured before the call, and decrementUseCount runs in finally, so
                // the use count drops even when u throws.
                val token = camera.h
                try {
                    camera.u(useCases)
                } finally {
                    token.decrementUseCount()
                }
            }

            25 -> {
                val camera = target as j_2
                val cameraUseCaseAdapterString =
                    argument as String
                camera.f(
                    "Use case $cameraUseCaseAdapterString INACTIVE", null
                )
                // The use case is marked inactive after the log line, and then x runs with the
                // updated state.
                camera.a.setUseCaseInactive(cameraUseCaseAdapterString)
                camera.x()
            }

            26 -> {
                val pipeline = target as j3_2
                val sessionConfig = argument as o3_2
                // The session config is reported with the error asking for its surfaces to be
                // reset.
                pipeline.onError(
                    sessionConfig,
                    SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                )
            }

            27 -> {
                val controlHost = target as CameraControlHost
                val controlUpdate = argument as CameraUpdate
                controlHost.handleUpdate(controlUpdate)
            }

            28 -> {
                val result = argument as Typeface
                (target as FontRetrievalCallback).onFontRetrieved(result)
            }

            else -> {
                val o = target as PreacquiredSessionReference
                val dataType = argument as androidx.media3.common.Format
                o.manager.run {
                    // A session is acquired only while prepareCount is non-zero and this reference
                    // is not released, and otherwise the call does nothing. checkNotNull throws if
                    // playbackLooper is null. The reference is added to pendingTasks once a
                    // session is assigned.
                    if (prepareCount != 0 && !o.isReleased) {
                        o.session = acquireSession(
                            Assertions.checkNotNull(playbackLooper), o.eventDispatcher, dataType, false
                        )
                        pendingTasks.add(o)
                    }
                }
            }
        }
    }
}
