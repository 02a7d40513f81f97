/*
 * Acts as one shared callback object for many camera, ad, media-player, window-inset and
 * event-store interfaces. Each override casts the constructor's target and value to the types that
 * interface needs and forwards to them. Methods that serve several uses (apply, invoke, execute,
 * onApplyWindowInsets and attachCompleter) branch on kind. The three constructor values are the
 * only state, and nothing changes them after construction. A caller must pair each kind with a
 * target and value of the matching types, or the casts throw ClassCastException when the callback
 * fires.
 */
package app.tasks

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.Range
import android.view.MotionEvent
import android.view.Surface
import android.view.View

import androidx.camera.core.CameraXCompat as CameraX
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.camera.core.impl.c1_2
import androidx.camera.core.impl.d1_2
import androidx.camera.core.impl.e1_2
import androidx.camera.core.impl.CameraInfoInternal as j0_2
import androidx.camera.core.impl.l2_2
import androidx.core.view.WindowInsetsCompat as a3_2
import androidx.core.view.OnApplyWindowInsetsListener as y0_2

import app.camera.FocusMeteringControl as m2_2
import app.camera.ScreenFlashTask as u0_2

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.applovin.impl.j5_2
import com.applovin.mediation.ads.MaxAppOpenAd
import com.google.ads.mediation.applovin.AppLovinInitializer
import com.google.ads.mediation.applovin.AppLovinWaterfallAppOpenAd
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import androidx.media3.common.Player as a2_2
import androidx.media3.common.Metadata
import androidx.media3.common.AudioAttributes
import androidx.media3.common.text.CueGroup
import androidx.media3.common.DeviceInfo
import androidx.media3.common.FlagSet
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.common.PlaybackParameters as u1_2
import androidx.media3.common.Player.Commands as w1_2
import androidx.media3.common.Tracks as w2_2
import com.syvinor.applock.appcommon.backup.InvokeActionRunnable
import com.syvinor.applock.appcommon.backup.InvokeTaskRunnable
import com.syvinor.applock.appcommon.backup.ViewAction

import androidx.media3.exoplayer.source.MediaLoadData as c0_2
import androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher as l0_2
import androidx.media3.exoplayer.source.MediaSourceEventListener as m0_2

import androidx.camera.core.FocusMeteringAction as h0_2

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import com.google.android.datatransport.runtime.TransportContext as d0_2

// Shared callback object; `kind` selects which behaviour each callback method runs.
class EventDispatchAdapter(val target: Any?, val value: Any?, val kind: Int) :
        k2.h_2,
        ee.a_2<Any?>,
        ApsAsyncUtil.ApsReturnRunnable<String>,
        ApsInitializationListener,
        CallbackToFutureAdapter.Resolver<Any?>,
        AppLovinInitializer.OnInitializeSuccessListener,
        com.mbridge.msdk.config.component.load.downloader.database.c_2.a_2,
        y0_2,
        de.n_2<Any?, Any?>,
        s4.j_2,
        ek.a_2,
        d1_2,
        ListenerSet.Event<Any?>,
        ListenerSet.IterationFinishedEvent<Any?> {

    /**
     * Ignores owner and fixes kind to 0, so attachCompleter takes the branch that registers a
     * capture callback on cameraInfo and records it in callbacks.
     */
    constructor(owner: androidx.camera.view.a_2, cameraInfo: i0.s_2, callbacks: ArrayList<Any>) : this(cameraInfo, callbacks, 0)

    /**
     * Copies the matched option from the source config into the builder's mutable config, keeping
     * the source's priority and value. Returns true for every option.
     */
    override fun onOptionMatched(option: c1_2): Boolean {
        val builder = target as h0.f_2.a_2
        val config = value as e1_2
        (builder.mutableConfig as l2_2).insertOption(
                option,
                config.getOptionPriority(option),
                config.retrieveOption(option)
        )
        return true
    }

    /**
     * Looks up the string stored for the key in target, using the context in value, and returns
     * whatever Aps.c yields.
     */
    override fun run(): String? {
        val key = target as String
        val context = value as Context
        return Aps.c(context, key)
    }

    /**
     * Passes the downloader from target, the latch from value and the incoming record together to
     * the static helper on that downloader type.
     */
    override fun a(record: com.mbridge.msdk.config.component.load.downloader.database.b_2) {
        com.mbridge.msdk.config.component.load.downloader.core.g_2.a(
                target as com.mbridge.msdk.config.component.load.downloader.core.g_2,
                value as CountDownLatch,
                record
        )
    }

    /**
     * Runs once per listener and reports the stored load data as a downstream format change, using
     * the dispatcher's window index and media period id.
     */
    override fun accept(t: Any?) {
        val dispatcher = target as l0_2
        val mediaLoadData = value as c0_2
        (t as m0_2).onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, mediaLoadData)
    }

    override fun apply(event: Any?): Any? {

        // Kind 8 forwards the motion event and item to the ad view's static handler. Every other
        // kind reads stored events from the transport database.
        when (kind) {
            8 -> {
                val adView = target as com.applovin.impl.sdk.ad.b_2
                val motionEvent = value as MotionEvent
                val item = event as j5_2

                return com.applovin.impl.sdk.ad.b_2.s(adView, motionEvent, item)
            }

            else -> {
                // Loads events for the context, topping up from other priorities, then attaches their metadata.
                val store = target as de.p_2
                val transportContext = value as d0_2
                val database = event as SQLiteDatabase
                val config = store.d as de.a_2
                // The first query asks for up to config.c events at the context's own priority.
                // The loop below then fills any shortfall from the other priorities.
                val list = store.m(database, transportContext, config.c)
                // Priorities are visited in Priority.values() declaration order. For example, with
                // config.c = 10 and 4 events found first, the next priority may add up to 6. If it
                // returns 6, remaining becomes 0 at the following priority and the loop stops.
                for (priority in Priority.values()) {
                    if (priority != transportContext.priority) {
                        val remaining = config.c - list.size
                        // Stops querying further priorities as soon as the list holds config.c
                        // events.
                        if (remaining <= 0) {
                            break
                        }
                        list.addAll(store.m(database, transportContext.withPriority(priority), remaining))
                    }
                }
                val metadata = HashMap<Long, MutableSet<de.o_2>>()
                // Builds a comma-separated id list, so ids 5, 7 and 9 give "event_id IN (5,7,9)".
                // Commas go only between ids, never after the last one.
                val builder = StringBuilder("event_id IN (")
                for (i in 0 until list.size) {
                    builder.append((list[i] as PersistedEvent).id)
                    if (i < list.size - 1) {
                        builder.append(',')
                    }
                }
                builder.append(')')
                // A single query fetches metadata rows for every loaded event, instead of one
                // query per event.
                val cursor = database.query(
                        "event_metadata",
                        arrayOf("event_id", "name", "value"),
                        builder.toString(),
                        null,
                        null,
                        null,
                        null
                )
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        // Groups the metadata rows by event id, creating each event's set the
                        // first time its id appears.
                        var entries = metadata[eventId]
                        if (entries == null) {
                            entries = HashSet()
                            metadata[eventId] = entries
                        }
                        entries.add(de.o_2(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    // Closing in finally releases the cursor even if reading a row throws.
                    cursor.close()
                }
                // The list iterator lets each event be replaced in place with set, so the list
                // keeps its order. Events with no metadata rows are left untouched.
                val iterator = list.listIterator()
                while (iterator.hasNext()) {
                    val persisted = iterator.next() as PersistedEvent
                    if (!metadata.containsKey(persisted.id)) {
                        continue
                    }
                    val eventBuilder = persisted.event.toBuilder()
                    for (entry in metadata[persisted.id]!!) {
                        eventBuilder.addMetadata(entry.a, entry.b)
                    }
                    // Rebuilds the event with its metadata attached, keeping the original id and
                    // transport context.
                    iterator.set(PersistedEvent.create(persisted.id, persisted.transportContext, eventBuilder.build()))
                }
                return list
            }
        }
    }

    /**
     * Forwards the same event to both handlers, always first then second.
     */
    override fun handle(event: ek.c_2?) {
        val first = target as ek.a_2
        val second = value as ek.a_2
        first.handle(event)
        second.handle(event)
    }

    /**
     * Called once per listener after an iteration finishes. It wraps the flag set together with
     * the collector's e field into an Events object for onEvents.
     */
    override fun invoke(t: Any, u: FlagSet) {
        val collector = target as he.w_2
        val player = value as a2_2
        (t as AnalyticsListener).onEvents(player, AnalyticsListener.Events(u, collector.e))
    }

    /**
     * Every branch reads target as the event time and value as the payload for the
     * AnalyticsListener callback that kind selects.
     */
    override fun invoke(t: Any) {
        when (kind) {
            17 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val attributes = value as AudioAttributes
                (t as AnalyticsListener).onAudioAttributesChanged(eventTime, attributes)
            }

            18 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val parameters = value as u1_2
                (t as AnalyticsListener).onPlaybackParametersChanged(eventTime, parameters)
            }

            20 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val cueGroup = value as CueGroup
                (t as AnalyticsListener).onCues(eventTime, cueGroup)
            }

            21 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val commands = value as w1_2
                (t as AnalyticsListener).onAvailableCommandsChanged(eventTime, commands)
            }

            22 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val parameters = value as TrackSelectionParameters
                (t as AnalyticsListener).onTrackSelectionParametersChanged(eventTime, parameters)
            }

            23 -> {
                val eventTime = target as AnalyticsListener.EventTime
                @Suppress("UNCHECKED_CAST")
                val cues = value as List<Nothing>
                (t as AnalyticsListener).onCues(eventTime, cues)
            }

            24 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val tracks = value as w2_2
                (t as AnalyticsListener).onTracksChanged(eventTime, tracks)
            }

            25 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val deviceInfo = value as DeviceInfo
                (t as AnalyticsListener).onDeviceInfoChanged(eventTime, deviceInfo)
            }

            26 -> {
                val eventTime = target as AnalyticsListener.EventTime
                val metadata = value as Metadata
                (t as AnalyticsListener).onMetadata(eventTime, metadata)
            }

            else -> {
                val eventTime = target as AnalyticsListener.EventTime
                val videoSize = value as VideoSize
                val listener = t as AnalyticsListener
                listener.onVideoSizeChanged(eventTime, videoSize)
                listener.onVideoSizeChanged(
                        eventTime,
                        videoSize.width,
                        videoSize.height,
                        videoSize.unappliedRotationDegrees,
                        videoSize.pixelWidthHeightRatio
                )
            }
        }
    }

    /**
     * Kind 4 marks the given events as successfully sent in the store held by uploader.c.
     */
    override fun execute(): Any? {
        when (kind) {
            4 -> {
                val uploader = target as ce.h_2
                val events = value as Iterable<PersistedEvent>
                (uploader.c as de.p_2).recordSuccess(events)
            }

            else -> {
                // Records one dropped-event entry per key with reason INVALID_PAYLOD, converting
                // the count to Long. For example, {"x": 3} gives a single call with 3L and "x".
                val uploader = target as ce.h_2
                val counts = value as HashMap<String, Int>
                for (entry in counts.entries) {
                    (uploader.i as de.p_2)
                            .recordLogEventDropped(
                                    entry.value.toLong(),
                                    Reason.INVALID_PAYLOD,
                                    entry.key
                            )
                }
            }
        }
        // Returns null in both branches.
        return null
    }

    /**
     * Both branches queue the action on the host view's message queue with post, instead of
     * running it during inset dispatch.
     */
    override fun onApplyWindowInsets(view: View, insets: a3_2): a3_2 {
        when (kind) {
            11 -> {
                val host = target as View
                val action = value as ViewAction

                host.post(InvokeActionRunnable(action, 1))
            }

            else -> {
                val host = target as View
                val action = value as ViewAction

                host.post(InvokeTaskRunnable(action, 1))
            }
        }
        // Returns the insets unchanged, so this listener does not consume them.
        return insets
    }

    /**
     * Passes the init config, the original listener and the reported status on to Aps.b.
     */
    override fun onInitializationCompleted(status: ApsInitializationStatus?) {
        Aps.b((target as ApsInitConfig), (value as ApsInitializationListener), status)
    }

    /**
     * Stores the new MaxAppOpenAd in adapter.d before setting the adapter as its listener, so the
     * field already refers to the ad when loadAd runs.
     */
    override fun onInitializeSuccess() {
        val adapter = target as AppLovinWaterfallAppOpenAd
        val adUnitId = value as String
        MaxAppOpenAd(adUnitId).also { adapter.d = it }.setListener(adapter)
        // Loads through the safe call on adapter.d, the field assigned just above.
        adapter.d?.loadAd()
    }

    /**
     * Each branch starts asynchronous work that must later resolve the completer. The returned
     * string serves only as the future's debug label.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {

        when (kind) {
            0 -> {
                // Kind 0 keeps the callback in the caller's list as well as registering it on the
                // camera info. The callback runs on the direct executor, so it runs on whichever
                // thread delivers capture results.
                val cameraInfo = target as i0.s_2
                val callbacks = value as ArrayList<Any>
                val callback = RealmTransaction(completer, cameraInfo)
                callbacks.add(callback)
                (cameraInfo as j0_2).addSessionCaptureCallback(CameraXExecutors.directExecutor(), callback)
                return "waitForCaptureResult"
            }

            1 -> {
                val implementation = target as TextureViewImpl
                val surface = value as Surface
                Logger.d("TextureViewImpl", "Surface set on Preview.")
                // The !! throws NullPointerException if no surface request has been set. The
                // surface is provided on the direct executor, and the completer is wrapped for the
                // result callback.
                implementation.surfaceRequest!!.provideSurface(
                        surface,
                        CameraXExecutors.directExecutor(),
                        DuplicateScanner(completer, 1)
                )
                // The label embeds the current request and surface, so each future can be told
                // apart in logs.
                return "provideSurface[request=${implementation.surfaceRequest} surface=$surface]"
            }

            2 -> {
                val flashControl = target as u0_2
                val completerRef = value as AtomicReference<Any?>
                // The flash-start work is posted to the main thread. The completer and the shared
                // reference travel inside the task.
                CameraXExecutors.mainThreadExecutor()
                        .execute(DispatchTask(12, flashControl, completerRef, completer))
                return "OnScreenFlashStart"
            }

            3 -> {
                val focusControl = target as m2_2
                val action = value as h0_2
                // Focus and metering start on the focus control's own executor b, carrying the
                // completer and the action.
                focusControl.b.execute(DispatchTask(13, focusControl, completer, action))
                return "startFocusAndMetering"
            }

            28 -> {
                val cameraX = target as CameraX
                val context = value as Context
                val executor: Executor = cameraX.d
                // Captures the elapsed time before queuing and passes it to the task along with
                // the executor itself.
                val elapsedRealTime = SystemClock.elapsedRealtime()
                executor.execute(
                        androidx.camera.core.c_2(1, elapsedRealTime, context, cameraX, completer, executor)
                )
                return "CameraX initInternal"
            }

            else -> {
                val request = target as SurfaceRequest
                val completerRef = value as AtomicReference<CallbackToFutureAdapter.Completer<Any?>>
                val unspecifiedRange: Range<Int> = SurfaceRequest.FRAME_RATE_RANGE_UNSPECIFIED

                // Stores the completer without completing it, so whoever holds the shared
                // reference can resolve the future later.
                completerRef.set(completer)
                // The label includes the request's hash code, so separate recreations can be told
                // apart.
                return "SurfaceRequest-surface-recreation(${request.hashCode()})"
            }
        }
    }
}
