/*
 * Routes many single-method callback interfaces through one class. The object the callback acts on
 * is kept in target, and kind selects the branch inside attachCompleter and invoke. Each interface
 * method casts target to the type that method needs. An instance therefore only works for the
 * method matching the target it was built with; any other call throws ClassCastException. Most
 * branches either store the future's completer for later completion or complete it at once with
 * null.
 */
package app.tasks

import android.content.ClipData
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.SystemClock

import androidx.camera.core.impl.i2_2
import androidx.camera.core.impl.p0_2
import androidx.camera.core.impl.x0_2
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.view.PreviewView
import androidx.media3.common.Metadata
import androidx.media3.exoplayer.c1_2
import androidx.media3.exoplayer.l1_2
import androidx.media3.exoplayer.m1_2
import androidx.media3.exoplayer.n1_2

import app.camera.a3_2
import app.camera.h0_2
import app.camera.h3_2
import app.camera.j0_2
import app.camera.n0_2
import app.camera.o0_2
import app.camera.r0_2
import app.camera.s0_2
import app.camera.u0_2
import app.camera.w0_2

import com.amazon.aps.ads.util.ApsMraidHandler
import com.amazon.device.ads.DTBMRAIDCloseButtonListener
import com.google.android.material.search.SearchBar

import androidx.camera.core.Logger as u1_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Preconditions
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.VideoSize
import androidx.media3.common.text.CueGroup
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import java.util.concurrent.atomic.AtomicReference
import java.util.function.Predicate

import androidx.media3.common.TrackSelectionParameters as b2_2
import androidx.media3.common.Player.Listener as g1_2
import androidx.media3.common.MediaMetadata as v0_2

class CallbackAdapter(val target: Any, val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?>,
    b1.b_2,
    k2.h_2,
    m3.e_2,
    l3.k_2,
    s4.v_2,
    l1_2,
    SupportSQLiteOpenHelper.Factory,
    f0.c_2,
    f0.h_2,
    DTBMRAIDCloseButtonListener,
    ee.a_2<a3_2> {
    
    /**
     * The first argument is dropped and the second becomes target; kind 21 sends attachCompleter
     * to the branch that registers a capture callback.
     */
    constructor(o0: o0_2, b2: x0_2) : this(b2, 21)

    /**
     * Reuses only the name and callback from the incoming configuration and builds the helper on
     * the Context held in target. noBackupDirectory(true) places the database in the no-backup
     * area, and allowDataLossOnRecovery(true) lets the framework helper drop data when it cannot
     * recover the file.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val context = target as Context
        val builder = SupportSQLiteOpenHelper.Configuration.builder(context)
        builder.name(configuration.name).callback(configuration.callback).noBackupDirectory(true)
            .allowDataLossOnRecovery(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    /**
     * Every argument except periodInfo and l is read from the target's fields at call time,
     * including the current targetPreloadDurationUs, so later changes on the target affect only
     * helpers created afterwards.
     */
    override fun create(periodInfo: n1_2, l: Long): m1_2 {
        val player = target as c1_2
        return m1_2(
            player.c,
            l,
            player.e,
            player.g.getAllocator(),
            player.u,
            periodInfo,
            player.f,
            player.i0.targetPreloadDurationUs,
        )
    }

    /**
     * Ignores its input and always returns null, so a chained future completes with null once the
     * stream state has been set.
     */
    override fun apply(any: Any?): Any? {
        (target as androidx.camera.view.a_2).a(PreviewView.StreamState.STREAMING)
        return null
    }

    /**
     * The returned string becomes the future's debug tag through CallbackToFutureAdapter. Branches
     * either hand the completer to the target for later completion or complete it themselves.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            2 -> {
                (target as TextureViewImpl).k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            4 -> {
                val repository = target as p0_2
                // Storing the completer under repository.a keeps the write ordered with any other
                // code that locks the same object.
                return synchronized(repository.a) {
                    repository.e = completer
                    "CameraRepository-deinit"
                }
            }
            5 -> {
                val observable = target as i2_2
                // The value is read when the main-thread task runs, not at attach time. The tag
                // includes uptime, such as "… [fetch@52340]".
                CameraXExecutors.mainThreadExecutor().execute { completer.set(observable.a.value) }
                return "$observable [fetch@${SystemClock.uptimeMillis()}]"
            }
            17 -> {
                val handler = target as b0.n_2
                // Completing on the handler's executor means the future finishes only after the
                // tasks already queued there.
                handler.b.execute { completer.set(null) }
                return "updateSessionConfigAsync"
            }
            19 -> {
                val task = target as h0_2
                // The completer is handed over before precapture is signalled, so a result
                // arriving from that signal has somewhere to go.
                task.a.getFocusMeteringControl().f(completer)
                task.b.onAePrecaptureStarted()
                return "AePreCapture"
            }
            20 -> {
                (target as j0_2).b.executePostCapture()
                // Completes right after executePostCapture returns; an exception there leaves the
                // future incomplete.
                completer.set(null)
                return "invokePostCaptureFuture"
            }
            21 -> {
                (target as x0_2).addCameraCaptureCallback(n0_2(completer))
                return "submitStillCapture"
            }
            22 -> {
                (target as r0_2).a = completer
                return "waitFor3AResult"
            }
            23 -> {
                (target as AtomicReference<Any?>).set(s0_2(completer, 0))
                return "OnScreenFlashUiApplied"
            }
            24 -> {
                val task = target as u0_2
                // Both paths complete with null; the torch is switched on, and the switch logged,
                // only when the flash mode asks for it.
                if (!task.e.shouldUseFlashModeTorch()) {
                    completer.set(null)
                } else {
                    u1_2.d("Camera2CapturePipeline", "ScreenFlashTask#preCapture: enable torch")
                    task.a.c(true)
                    completer.set(null)
                }
                return "EnableTorchInternal"
            }
            25 -> {
                (target as w0_2).a.getTorchControl().a(completer, true)
                return "TorchOn"
            }
            else -> {
                // Catches every kind not listed above. checkState throws IllegalStateException if
                // a completer is already stored, so only one release completer can be attached per
                // session.
                val session = target as androidx.camera.camera2.internal.n_2
                return synchronized(session.a) {
                    Preconditions.checkState(session.k == null, "Release completer expected to be null")
                    session.k = completer
                    "Release[session=$session]"
                }
            }
        }
    }

    override fun execute(): Any? =
        (target as de.p_2).loadClientMetrics()

    override fun get(key: CameraCharacteristics.Key<*>): Any? =
        (target as c0.t_2).get(key)

    override fun invoke(o: Any?) {
        // target is the value being reported and o is the listener, so one instance can be applied
        // to each registered listener in turn. Kinds 7 to 13 pick a callback, and any other kind
        // reports DeviceInfo.
        when (kind) {
            7 -> {
                val metadata = target as v0_2
                (o as g1_2).onMediaMetadataChanged(metadata)
            }
            8 -> {
                val attributes = target as AudioAttributes
                (o as g1_2).onAudioAttributesChanged(attributes)
            }
            9 -> {
                val parameters = target as b2_2
                (o as g1_2).onTrackSelectionParametersChanged(parameters)
            }
            10 -> {
                val cues = target as CueGroup
                (o as g1_2).onCues(cues)
            }
            11 -> {
                val owner = target as androidx.media3.exoplayer.w0_2
                (o as g1_2).onMediaMetadataChanged(owner.a.U)
            }
            12 -> {
                val metadata = target as Metadata
                (o as g1_2).onMetadata(metadata)
            }
            13 -> {
                val videoSize = target as VideoSize
                (o as g1_2).onVideoSizeChanged(videoSize)
            }
            else -> {
                val deviceInfo = target as DeviceInfo
                (o as g1_2).onDeviceInfoChanged(deviceInfo)
            }
        }
    }

    override fun onTouchExplorationStateChanged(z: Boolean) {
        (target as SearchBar).setFocusableInTouchMode(z)
    }

    override fun onZoomEvent(zoomEvent: b1.a_2.b_2): Boolean {
        // The cast only checks the type and throws if target is not a PreviewView; the event is
        // otherwise ignored, and true is returned.
        target as PreviewView
        return true
    }

    override fun run(a3: a3_2) {
        h3_2.c(target as h3_2, a3)
    }

    override fun test(any: Any?): Boolean {
        // A non-null value that is not a ClipData.Item throws ClassCastException; null passes
        // through to the predicate.
        return (target as Predicate<ClipData.Item?>).test(any as ClipData.Item?)
    }

    override fun useCustomButtonUpdated() {
        ApsMraidHandler.e(target as ApsMraidHandler)
    }
}
