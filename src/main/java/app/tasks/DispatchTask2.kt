/*
 * Bundles many unrelated deferred jobs into one Runnable. The constructor stores an integer opcode
 * and four untyped slots, and run() picks a branch by opcode, casts the slots to the types that
 * branch needs, and does the work. The branches release camera surfaces, forward capture
 * callbacks, tear down audio tracks, reschedule WorkManager work, run app-event prediction,
 * schedule transport events, call ad SDK entry points, forward media source events, and update the
 * app-block screen and widget promo. Whoever creates an instance must put values in the slots in
 * the order and with the types the chosen branch casts to, or run() throws ClassCastException.
 */
package app.tasks

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.SurfaceRequest
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import app.applist.DurationFormatter
import app.applist.Insight
import app.block.ui.AppBlockFragment
import app.block.ui.DrainProgressView
import app.widget.WidgetLogger
import app.widget.WidgetPickerBottomSheet
import app.widget.WidgetPromoScheduler
import androidx.media3.exoplayer.audio.AudioSink.Listener as AudioListener
import audio.AudioTrackReleaser
import androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig
import com.google.android.datatransport.runtime.backends.BackendRegistry as MetadataBackendRegistry
import androidx.camera.core.Logger as CameraLogger
import capture.CaptureCallbackWrapper
import com.amazon.aps.shared.util.APSNetworkManager
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.f2_2
import com.applovin.impl.g2_2
import com.applovin.impl.m0_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p2_2
import com.applovin.impl.s1_2
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.v2_2
import com.applovin.sdk.AppLovinAd
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager.Task
import com.facebook.internal.Utility
import com.elvovia.ad.AdLoader
import com.google.android.ump.FormError
import com.google.common.util.concurrent.ListenableFuture as g1_2
import com.inmobi.media.ub_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.widget.WidgetType
import labels.AppLabelTransform
import androidx.media3.exoplayer.source.MediaLoadData as LoadData
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as PeriodId
import androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher as SourceEventDispatcher
import androidx.media3.exoplayer.source.MediaSourceEventListener as SourceEventListener
import ml.ModelRunner
import org.json.JSONObject
import kotlin.Lazy as LazyValue
import com.google.android.datatransport.runtime.backends.TransportBackend as RemoteBackend
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal as TransportEvent
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashShield
import scheduling.EventScheduler
import suggestions.ClickPredictionListener
import suggestions.FeatureExtractor
import suggestions.PredictionHistory
import com.google.android.datatransport.TransportScheduleCallback as ScheduleCallback
import java.io.File
import java.util.Locale

/**
 * Each instance is a one-shot closure whose fields are read only inside run(), so it runs on
 * whatever thread executes it, such as a Handler's looper or an executor. A slot may hold null
 * only where its branch casts it to a nullable type, for example arg2 and arg3 in opcode 0.
 */
class DispatchTask2(val opcode: Int, val receiver: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?) : Runnable {

    /**
     * Casts to generic types such as List<Scheduler>, Map<String, Any?> and () -> Boolean cannot
     * be checked at runtime, so a wrong element type only fails later, when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Opcodes 0 through 28 have their own branches, and every other value, including a
        // negative one, falls to the final AdLoader branch.
        when (opcode) {
            (0) -> {
                val textureView = receiver as TextureViewImpl
                val surface = arg1 as Surface
                val releaseFuture = arg2 as g1_2<*>?
                val surfaceRequest = arg3 as SurfaceRequest?
                CameraLogger.d("TextureViewImpl", "Safe to release surface.")
                // The listener is called once and then cleared, so a later run for the same view
                // cannot notify it a second time.
                val listener = textureView.surfaceNotInUseListener
                if (listener != null) {
                    listener.onSurfaceNotInUse()
                    textureView.surfaceNotInUseListener = null
                }
                // The surface is released only after the listener has been told it is no longer in
                // use.
                surface.release()
                // Identity comparison clears the field only if it still holds the future this task
                // was built with; if a newer request replaced it in the meantime, the newer one
                // stays.
                if (textureView.surfaceReleaseFuture === releaseFuture) {
                    textureView.surfaceReleaseFuture = null
                }
                // The same identity rule applies here, so a newer surface request on the view is
                // kept.
                if (textureView.surfaceRequest === surfaceRequest) {
                    textureView.surfaceRequest = null
                }
            }
            (1) -> {
                val audioTrack = receiver as AudioTrack
                val listener = arg1 as AudioListener?
                val handler = arg2 as Handler
                val config = arg3 as AudioTrackConfig
                // Flush comes before release, and the finally block makes sure the listener post
                // and the counter update happen even if either call throws.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener is posted only while the handler's looper thread is alive, so
                    // nothing is queued to a thread that has finished.
                    if (listener != null && handler.looper.thread.isAlive) {
                        handler.post(ListenerTask(listener, config, 3))
                    }
                    // the shared release executor is shut down once no release is pending
                    synchronized(AudioTrackReleaser.releaseLock) {
                        // The decrement and the zero check both happen inside the lock, so two
                        // releases that finish together cannot both see zero and shut the executor
                        // down twice.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            AudioTrackReleaser.releaseExecutor.shutdown()
                            // After shutdown, the shared field holds no reference to the stopped
                            // executor.
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }
            (2) -> {
                val schedulers = receiver as List<Scheduler>
                val id = arg1 as WorkGenerationalId
                val configuration = arg2 as Configuration
                val workDatabase = arg3 as WorkDatabase
                // The id is cancelled on every scheduler in the list before any scheduling
                // happens; only workSpecId is passed, not the generation.
                for (scheduler in schedulers) {
                    scheduler.cancel(id.workSpecId)
                }
                // Rescheduling then runs across the same scheduler list, with the given
                // configuration and database.
                Schedulers.schedule(configuration, workDatabase, schedulers)
            }
            (3) -> {
                val viewData = receiver as JSONObject
                val buttonText = arg1 as String
                val listener = arg2 as ClickPredictionListener
                val pathId = arg3 as String
                // The whole prediction is skipped while CrashShield has the listener class marked
                // as crashing.
                if (!CrashShield.isObjectCrashing(ClickPredictionListener::class.java)) {
                    try {
                        try {
                            // The app name is lowercased with the device's default locale before
                            // it is used as a feature input.
                            val appName = Utility.getAppName(FacebookSdk.getApplicationContext())
                                .lowercase(Locale.getDefault())
                            val denseFeatures = FeatureExtractor.getDenseFeatures(viewData, appName)
                            val textFeature = FeatureExtractor.getTextFeature(buttonText, listener.screenName, appName)
                            // No prediction is made when the dense features come back null.
                            if (denseFeatures != null) {
                                val predictions = ModelRunner.predict(
                                    Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(denseFeatures),
                                    arrayOf(textFeature)
                                )
                                if (predictions != null) {
                                    // One input row is passed, so only the first prediction is
                                    // read.
                                    val prediction = predictions[0]
                                    PredictionHistory.addPrediction(pathId, prediction)
                                    // A result of "other" is still recorded in the history under
                                    // pathId, but it is not processed further.
                                    if (prediction != "other") {
                                        ClickPredictionListener.processPredictedResult(prediction, buttonText, denseFeatures)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // a failed prediction is skipped
                        }
                    } catch (t: Throwable) {
                        // Anything thrown outside the inner Exception catch, such as an Error, is
                        // reported to CrashShield against the listener class.
                        CrashShield.handleThrowable(t, ClickPredictionListener::class.java)
                    }
                }
            }
            (4) -> {
                val scheduler = receiver as EventScheduler
                val transportContext = arg1 as TransportContext
                val callback = arg2 as ScheduleCallback
                val event = arg3 as TransportEvent
                val logger = EventScheduler.LOGGER
                try {
                    val registry = scheduler.backendRegistry
                    val backendName = transportContext.backendName
                    // The backend is looked up by the name carried in the transport context.
                    val backend = (registry as MetadataBackendRegistry).get(backendName)
                    // A missing backend does not throw: the warning is logged and the callback
                    // receives an IllegalArgumentException naming the backend.
                    if (backend == null) {
                        val message = "Transport backend '" + transportContext.backendName + "' is not registered"
                        logger.warning(message)
                        callback.onSchedule(IllegalArgumentException(message))
                    } else {
                        val decorated = (backend as RemoteBackend).decorate(event)
                        val guard = scheduler.guard
                        // Opcode 2 of DispatchTask receives the scheduler, the context and the
                        // decorated event, and the guard runs it as a critical section.
                        val task = DispatchTask(2, scheduler, transportContext, decorated)
                        guard.runCriticalSection(task)
                        // Null tells the callback that scheduling succeeded, and it is sent only
                        // after the critical section returns without throwing.
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup, decoration or critical section is logged by
                    // message and passed to the callback, so every path ends with a callback call.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
            }
            (5) -> {
                val wrapper = receiver as CaptureCallbackWrapper
                val session = arg1 as CameraCaptureSession
                val request = arg2 as CaptureRequest
                val result = arg3 as TotalCaptureResult
                // Opcodes 5, 6 and 7 only forward to the wrapped callback, so capture events reach
                // it on the thread that runs this task.
                wrapper.callback.onCaptureCompleted(session, request, result)
            }
            (6) -> {
                val wrapper = receiver as CaptureCallbackWrapper
                val session = arg1 as CameraCaptureSession
                val request = arg2 as CaptureRequest
                val partialResult = arg3 as CaptureResult
                wrapper.callback.onCaptureProgressed(session, request, partialResult)
            }
            (7) -> {
                val wrapper = receiver as CaptureCallbackWrapper
                val session = arg1 as CameraCaptureSession
                val request = arg2 as CaptureRequest
                val failure = arg3 as CaptureFailure
                wrapper.callback.onCaptureFailed(session, request, failure)
            }
            (8) -> {
                // Opcodes 8 through 23 cast the slots and pass them to a static method of the
                // named SDK class, mostly in slot order.
                APSNetworkManager.a(receiver as APSNetworkManager, arg1 as String, arg2 as String, arg3 as String)
            }
            (9) -> {
                com.applovin.impl.g1_2.c(
                    receiver as com.applovin.impl.g1_2, arg1 as AppLovinNativeAdImpl, arg2 as Activity, arg3 as Uri
                )
            }
            (10) -> {
                com.applovin.impl.g1_2.d(
                    receiver as com.applovin.impl.g1_2, arg1 as com.applovin.impl.adview.a_2, arg2 as Activity,
                    arg3 as Uri
                )
            }
            (11) -> {
                g2_2.a(receiver as g2_2, arg1 as String, arg2 as f2_2, arg3 as JSONObject)
            }
            (12) -> {
                com.applovin.impl.j_2.a(
                    receiver as com.applovin.impl.j_2, arg1 as com.applovin.impl.j_2.b_2, arg2 as String,
                    arg3 as String
                )
            }
            (13) -> {
                MaxFullscreenAdImpl.r(
                    receiver as MaxFullscreenAdImpl, arg1 as Activity, arg2 as Context, arg3 as com.applovin.impl.i_2
                )
            }
            (14) -> {
                MaxFullscreenAdImpl.m(receiver as MaxFullscreenAdImpl, arg1 as String, arg2 as String, arg3 as Activity)
            }
            (15) -> {
                val adView = receiver as p2_2
                val container = arg1 as ViewGroup
                // Here the container from arg1 is passed last, after the activity and the
                // observer.
                p2_2.d(adView, arg2 as Activity, arg3 as AppLovinFullscreenAdViewObserver, container)
            }
            (16) -> {
                val consentFlow = receiver as com.applovin.impl.privacy.cmp.a_2
                // The receiver slot goes third in the call below, after arg2 and arg3, and
                // formError may be null.
                val formError = arg1 as FormError?
                com.applovin.impl.privacy.cmp.a_2.f(
                    arg2 as m0_2, arg3 as com.applovin.impl.privacy.cmp.a_2.a_3, consentFlow, formError
                )
            }
            (17) -> {
                s1_2.e(receiver as s1_2, arg1 as String, arg2 as String, arg3 as Throwable?)
            }
            (18) -> {
                EventServiceImpl.b(
                    receiver as EventServiceImpl, arg1 as String, arg2 as Map<String, Any?>, arg3 as Map<String, Any?>
                )
            }
            (19) -> {
                com.applovin.impl.sdk.d_2.b(
                    receiver as com.applovin.impl.sdk.d_2, arg1 as File, arg2 as com.applovin.impl.sdk.d_2.c_2,
                    arg3 as com.applovin.impl.sdk.d_2.a_2
                )
            }
            (20) -> {
                // In this branch the receiver slot holds a String, not the object that owns the
                // method.
                ImageViewUtils.b(receiver as String, arg1 as com.applovin.impl.sdk.l_2, arg2 as ImageView, arg3 as Uri)
            }
            (21) -> {
                // The receiver slot holds the event listener, and the ad, view and error code
                // follow it.
                v2_2.y(
                    receiver as AppLovinAdViewEventListener, arg1 as AppLovinAd, arg2 as AppLovinAdView,
                    arg3 as AppLovinAdViewDisplayErrorCode
                )
            }
            (22) -> {
                ub_2.a(receiver as ub_2, arg1 as String, arg2 as String, arg3 as String)
            }
            (23) -> {
                // The receiver slot holds a Context for this SDK initialisation call.
                InMobiSdk.a(receiver as Context, arg1 as String, arg2 as JSONObject, arg3 as SdkInitializationListener)
            }
            (24) -> {
                val instance = receiver as AppBlockFragment
                val drainView = arg1 as DrainProgressView
                val labelView: View = arg2 as AutoSetText
                val hintView: View = arg3 as AutoSetText
                // The animation runs only while the fragment is still attached and its lottieView
                // is still this same drain view; a replaced or detached view is left alone.
                if (instance.isAdded && instance.lottieView === drainView) {
                    drainView.playDrainAnimation()
                    // The label starts fading in after 900 ms and reaches full opacity at 1500 ms;
                    // the hint starts at once and reaches 0.8 at 2400 ms.
                    labelView.animate().alpha(1.0f).setStartDelay(900L).setDuration(600L).start()
                    hintView.animate().alpha(0.8f).setDuration(2400L).start()
                }
            }
            (25) -> {
                val instance = receiver as AppBlockFragment
                val insight = arg1 as Insight
                val tv1: TextView = arg2 as AutoSetText
                val tv1_fill: TextView = arg3 as AutoSetText
                // Nothing is shown once the fragment is detached, which also keeps
                // requireContext() from throwing.
                if (instance.isAdded) {
                    // There are three cases: no usage permission; permission with heavy apps and a
                    // positive weekly saving; and a fallback that shows the same texts as the
                    // first case.
                    if (!insight.hasUsagePermission) {
                        val mapper = SRMapper.instance
                        tv1.text = mapper.getStringValue(instance.requireContext(), R.string.SBUA1959)
                        // Up to the first five heavy apps are joined with ", ", so three apps A, B
                        // and C give "A, B, C".
                        val names = insight.heavyApps.take(5).joinToString(", ", transform = AppLabelTransform(14))
                        // An empty heavy-app list joins to an empty string, which picks the
                        // message that has no app names.
                        val message = if (names.isEmpty()) {
                            mapper.getStringValue(instance.requireContext(), R.string.SBUA1960)
                        } else {
                            // The "_value_" placeholder in the resource string is replaced with
                            // the joined names.
                            mapper.getStringValue(instance.requireContext(), R.string.SBUA1961).replace("_value_", names)
                        }
                        tv1_fill.text = message
                    } else if (insight.heavyApps.isNotEmpty() && insight.potentialSaveMsPerWeek > 0L) {
                        val saved = DurationFormatter.formatFromMs(instance.requireContext(), insight.potentialSaveMsPerWeek)
                        val mapper = SRMapper.instance
                        val title = mapper.getStringValue(instance.requireContext(), R.string.SBUA1962)
                        // The weekly saving, formatted from milliseconds, fills the title
                        // placeholder.
                        tv1.text = title.replace("_value_", saved)
                        val names = insight.heavyApps.take(6)
                            .joinToString(", ", transform = AppLabelTransform(1))
                        val message = mapper.getStringValue(instance.requireContext(), R.string.SBUA1963)
                        tv1_fill.text = message.replace("_value_", names)
                    } else {
                        val mapper = SRMapper.instance
                        tv1.text = mapper.getStringValue(instance.requireContext(), R.string.SBUA1959)
                        // The fallback repeats the first branch with a different transform
                        // argument, so an empty list again falls back to the message without
                        // names.
                        val names = insight.heavyApps.take(5).joinToString(", ", transform = AppLabelTransform(15))
                        val message = if (names.isEmpty()) {
                            mapper.getStringValue(instance.requireContext(), R.string.SBUA1960)
                        } else {
                            mapper.getStringValue(instance.requireContext(), R.string.SBUA1961).replace("_value_", names)
                        }
                        tv1_fill.text = message
                    }
                }
            }
            (26) -> {
                val dispatcher = receiver as SourceEventDispatcher
                val listener = arg1 as SourceEventListener
                val periodId = arg2 as PeriodId
                val loadData = arg3 as LoadData
                // The window index comes from the dispatcher, and the period id and load data come
                // from the slots.
                listener.onUpstreamDiscarded(dispatcher.windowIndex, periodId, loadData)
            }
            (27) -> {
                val stillWanted = receiver as () -> Boolean
                val context = arg1 as Context?
                val widgetType = arg2 as WidgetType
                val fragmentManager = arg3 as FragmentManager
                // the pending show has now run
                WidgetPromoScheduler.cancelPending()
                // The condition is checked when the task runs, not when it was posted.
                if (stillWanted()) {
                    // The context is unwrapped only after stillWanted() has passed.
                    if (WidgetPromoScheduler.isEligible(context!!, widgetType)) {
                        // If a fragment tagged ProPromoBottomSheet is already present, the picker
                        // is not shown and the preferences stay unchanged.
                        if (fragmentManager.findFragmentByTag("ProPromoBottomSheet") != null) {
                            WidgetLogger.d("postShow: yield to ProPromo sheet")
                        } else if (WidgetPickerBottomSheet.show(fragmentManager, widgetType)) {
                            // The show time and the cleared owed flag are recorded together after
                            // a successful show.
                            AppPreference.widgetPromoLastShownMs = System.currentTimeMillis()
                            AppPreference.widgetPromoOwed = false
                        }
                    }
                }
            }
            (28) -> {
                // Casts the slots and passes them to the static call, with the Lazy passed through
                // unevaluated.
                com.vungle.ads.internal.v2_2.a(
                    receiver as com.vungle.ads.internal.v2_2, arg1 as Context, arg2 as String, arg3 as LazyValue<*>
                )
            }

            else -> {
                // Any opcode not matched above ends up here, so the slots must hold these four
                // types.
                val loader = (receiver as AdLoader)
                loader.a(
                    arg1 as AdLoader.CollectSignalCallback,
                    arg2 as com.elvovia.ad.internal.l_2,
                    arg3 as com.elvovia.ad.internal.context.g_2
                )
            }
        }
    }
}
