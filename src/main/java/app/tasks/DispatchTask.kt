/*
 * Runs one deferred action chosen by an integer type code, casting a target and two arguments to
 * the types that code expects and then calling into camera, media playback, WorkManager, fragment
 * transition, emoji loading or ad code. Construction only stores the four values, and all work
 * happens in run. Each branch takes its inputs only from targetObject, arg1 and arg2, so whoever
 * builds the task must pair each code with arguments of exactly the cast types, or run fails with
 * a ClassCastException. Codes 0 to 28 each have their own branch, and every other value, negative
 * ones included, falls to the last branch.
 */
package app.tasks

import android.app.Activity
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.util.Pair
import android.util.Rational
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.camera.core.CameraControl.OperationCanceledException
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.g2_2
import androidx.camera.core.impl.i2_2
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer as b_2
import androidx.fragment.app.DefaultSpecialEffectsControllerCompat as DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsControllerCompat as SpecialEffectsController
import androidx.fragment.app.d2_2
import androidx.fragment.app.l2_2
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.o1_2
import androidx.media3.exoplayer.v1_2
import androidx.work.Logger
import androidx.work.WorkRequest
import androidx.work.impl.ExecutionListener
import androidx.work.impl.ProcessorCompat as Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdaterCompat as WorkerUpdater
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.utils.futures.SettableFuture
import app.audio.AudioEventDispatcher
import app.camera.CameraController
import app.camera.FocusMeteringControl
import app.camera.LoadControlProvider
import app.camera.MeteringTask
import app.camera.ScreenFlashTask
import androidx.camera.core.Logger as CameraLogger
import androidx.camera.core.FocusMeteringAction as MeteringAction
import androidx.camera.core.ImageCapture.ScreenFlashListener
import app.capture.SessionCallbackWrapper
import app.capture.SessionCallbacks
import androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher as DrmEventDispatcher
import androidx.media3.exoplayer.drm.DrmSessionEventListener as DrmEventListener
import app.emoji.DefaultEmojiConfig
import app.emoji.EmojiInitLoader
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback as InitCallback
import app.emoji.LoaderCallback
import app.session.BaseCallback
import app.session.ExtrasCallback
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.common.util.Util
import com.prilatec.sdk.AdEntry
import com.prilatec.sdk.BMBaseAd
import com.prilatec.sdk.adview.BMBanner
import com.prilatec.sdk.customrenderedad.BMCustomRenderedAd
import com.prilatec.sdk.splash.BMSplash
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.aps.shared.util.ApsResult
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.a1_2
import com.applovin.impl.f2_2
import com.applovin.impl.h4_2
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture as g1_2
import com.iab.omid.library.amazon.adsession.FriendlyObstructionPurpose
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable that performs one of several deferred actions, selected by [type],
 * on [targetObject] with the two arguments [arg1] and [arg2].
 */
class DispatchTask(
    val type: Int,
    val targetObject: Any?,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {

    /**
     * Does no work besides the single selected branch, and returns nothing; results are reported
     * only through the completers, futures, callbacks and listeners passed in.
     */
    override fun run() {
        when (type) {
            // Hands a new surface request to the view's callback. Any earlier request is cancelled
            // first, so only the newest request stays pending.
            0 -> {
                val surfaceViewImpl = targetObject as SurfaceViewImpl
                val surfaceRequest = arg1 as SurfaceRequest
                val completer = arg2 as SurfaceListener
                val frameRateListener = surfaceViewImpl.surfaceRequestCallback
                frameRateListener.cancelPreviousRequest()
                // The invalidate flag is consumed once. If it is set, this request is invalidated
                // instead of stored, and the flag is reset so the next request is handled
                // normally.
                if (frameRateListener.invalidateNextRequest) {
                    frameRateListener.invalidateNextRequest = false
                    surfaceRequest.invalidate()
                } else {
                    frameRateListener.surfaceRequest = surfaceRequest
                    frameRateListener.surfaceListener = completer
                    // The request's resolution becomes the target size, and wasSurfaceProvided is
                    // reset, so tryToComplete judges the current surface against this request
                    // only.
                    val resolution = surfaceRequest.resolution
                    frameRateListener.targetSize = resolution
                    frameRateListener.wasSurfaceProvided = false
                    // When tryToComplete cannot finish now, the holder is resized to the requested
                    // resolution (for example 1920x1080), and completion waits for the surface to
                    // be created again at that size.
                    if (!frameRateListener.tryToComplete()) {
                        CameraLogger.d("SurfaceViewImpl", "Wait for new Surface creation.")
                        frameRateListener.owner.surfaceView.holder.setFixedSize(resolution.width, resolution.height)
                    }
                }
            }
            // Forwards an audio input format change, along with its decoder reuse evaluation, to
            // the dispatcher's listener; castNonNull only asserts non-null and does not check it.
            1 -> {
                val dispatcher = targetObject as AudioEventDispatcher
                val format = arg1 as Format
                val listener = arg2 as DecoderReuseEvaluation
                (Util.castNonNull(dispatcher.listener) as androidx.media3.exoplayer.audio.AudioRendererEventListener)
                    .onAudioInputFormatChanged(format, listener)
            }
            // The callback is cast to ExtrasCallback before use, so a BaseCallback of any other
            // kind fails here and no extras are delivered.
            2 -> {
                val callback = targetObject as BaseCallback
                val requestKey = arg1 as String
                val bundle = arg2 as Bundle
                callback as ExtrasCallback
                callback.onExtraCallback(requestKey, bundle)
            }
            // Moves observation from an old observer to a new one. The old one is removed only
            // when arg1 is non-null, and then registerStrategy is added with observeForever, which
            // keeps it active until it is removed.
            3 -> {
                val observable = targetObject as i2_2
                val observer = arg1 as g2_2?
                val registerStrategy = arg2 as g2_2
                val liveData = observable.a
                if (observer != null) {
                    liveData.removeObserver(observer)
                }
                liveData.observeForever(registerStrategy)
            }
            // Ends the view's transition in the container before marking the effect complete on
            // its operation, so the view is no longer held as transitioning once completion is
            // reported.
            4 -> {
                val container = targetObject as ViewGroup
                val view = arg1 as View
                val effect = arg2 as DefaultSpecialEffectsController.a_2
                container.endViewTransition(view)
                effect.animationInfo.operation.completeEffect(effect)
            }
            // Invokes the shared-element start/end callback for the two operations' fragments,
            // using the effect's fields o and n and passing false as the last argument.
            5 -> {
                val oldOp = targetObject as SpecialEffectsController.Operation
                val newOp = arg1 as SpecialEffectsController.Operation
                val info = arg2 as DefaultSpecialEffectsController.TransitionEffect
                d2_2.callSharedElementStartEnd(
                    oldOp.fragment,
                    newOp.fragment,
                    info.o,
                    info.n,
                    false
                )
            }
            6 -> {
                val transition = targetObject as l2_2
                val child = arg1 as View
                val bounds = arg2 as Rect
                l2_2.b(bounds, child)
            }
            // The builder is built at run time, so the queue info holds the periods added up to
            // this point. A null period id is allowed by the cast and passed as is.
            7 -> {
                val queue = targetObject as o1_2
                val builder = arg1 as ImmutableList.Builder<MediaPeriodId>
                val mediaPeriodId = arg2 as MediaPeriodId?
                queue.c.updateMediaPeriodQueueInfo(builder.build(), mediaPeriodId)
            }
            // Unpacks the pair into a window index (first) and an optional media period id
            // (second) for the DRM error callback.
            8 -> {
                val forwardingListener = targetObject as v1_2.a_2
                val key = arg1 as Pair<Int, MediaPeriodId?>
                val e = arg2 as Exception
                forwardingListener.`this$0`.h.onDrmSessionManagerError(key.first, key.second, e)
            }
            // Reports a finished worker to the processor's execution listeners. reschedule starts
            // as true and stays true if get throws InterruptedException or ExecutionException, so
            // a failed future is reported as needing a reschedule.
            9 -> {
                val processor = targetObject as Processor
                val future = arg1 as g1_2<Boolean>
                val workSpec = arg2 as WorkerWrapper
                var reschedule = true
                try {
                    reschedule = future.get()
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                // Everything after get runs under the processor's lock k, so the lookup, the
                // conditional call and the listener loop happen as one step with respect to other
                // code that locks k.
                synchronized(processor.k) {
                    val generationalId = workSpec.workGenerationalId
                    val workSpecId = generationalId.workSpecId
                    val runningWorker = processor.b(workSpecId)
                    // This is an identity check: processor.a runs only when the entry found for
                    // this id is this exact wrapper, not another instance for the same work spec
                    // id.
                    if (runningWorker === workSpec) {
                        processor.a(workSpecId)
                    }
                    Logger.get().debug(Processor.l, "${processor.javaClass.simpleName} $workSpecId executed; reschedule = $reschedule")
                    // Each listener gets the generational id (work spec id plus generation) and
                    // the reschedule flag. The return exits run while still inside the
                    // synchronized block, which releases the lock.
                    for (executionListener in processor.j as ArrayList<ExecutionListener>) {
                        executionListener.onExecuted(generationalId, reschedule)
                    }
                    return
                }
            }
            // Computes a result and publishes it into resultFuture. If the future is already
            // cancelled, nothing is computed and it stays cancelled.
            10 -> {
                val resultFuture = targetObject as SettableFuture<Any?>
                val manager = arg1 as WorkManagerImpl
                val request = arg2 as WorkRequest
                if (resultFuture.isCancelled) {
                    return
                }
                try {
                    val processor = manager.getProcessor()
                    val wd = manager.getWorkDatabase()
                    val config = manager.getConfiguration()
                    val schedulers = manager.getSchedulers()
                    // Passes the manager's processor, database, configuration and schedulers
                    // together with the request's work spec and tags, and sets whatever it returns
                    // as the result.
                    val updater = WorkerUpdater.a(processor, wd, config, schedulers, request.workSpec, request.tags)
                    resultFuture.set(updater)
                } catch (e: Throwable) {
                    resultFuture.setException(e)
                }
            }
            // Registers a capture callback together with the executor it should run on. The
            // executor map is keyed by the listener object itself.
            11 -> {
                val camera = targetObject as CameraController
                val executor = arg1 as Executor
                val listener = arg2 as androidx.camera.core.impl.CameraCaptureCallback
                val manager = camera.captureCallbacks
                manager.callbacks.add(listener)
                manager.executors.put(listener, executor)
            }
            // Completes its completer with null right after apply returns, not after the flash UI
            // finishes.
            12 -> {
                val flashTask = targetObject as ScreenFlashTask
                val flash_off = arg1 as AtomicReference<ScreenFlashListener>
                val completer = arg2 as b_2<Void?>
                CameraLogger.d("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi")
                // Despite its name, this value is an absolute time: now plus three seconds. For
                // example, at 1,000,000 ms it is 1,003,000 ms.
                val durationInMillis = TimeUnit.SECONDS.toMillis(3L) + System.currentTimeMillis()
                flashTask.screenFlash.apply(durationInMillis, flash_off.get())
                completer.set(null)
            }
            // Starts a focus and metering run. It fails right away when the control is inactive or
            // no AF/AE/AWB region is usable, and otherwise replaces any run in progress.
            13 -> {
                val focusControl = targetObject as FocusMeteringControl
                val completer = arg1 as b_2<FocusMeteringResult>
                val lastRegions = arg2 as MeteringAction
                if (!focusControl.isActive) {
                    completer.setException(OperationCanceledException("Camera is not active."))
                } else {
                    // The crop region comes from the zoom state. The preview aspect ratio is used
                    // when it is set; otherwise the ratio is the crop region's own width over
                    // height, e.g. 4000x3000 gives 4/3.
                    val cropRegion = focusControl.cameraControl.zoomControl.zoomImpl.cropSensorRegion
                    val aspectRatio = if (focusControl.previewAspectRatio != null) {
                        focusControl.previewAspectRatio!!
                    } else {
                        val cropRect = focusControl.cameraControl.zoomControl.zoomImpl.cropSensorRegion
                        Rational(cropRect.width(), cropRect.height())
                    }
                    val meteringPointsAf = lastRegions.meteringPointsAf
                    // A missing max-regions characteristic is passed as zero. The last argument
                    // (1, 2, 4) differs for each of the AF, AE and AWB calls.
                    val meteringParameterAf = focusControl.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) ?: 0
                    val meteringRegionsAf = focusControl.getMeteringRectangles(meteringPointsAf, meteringParameterAf, aspectRatio, cropRegion, 1)

                    val meteringPointsAe = lastRegions.meteringPointsAe
                    val meteringParameterAe = focusControl.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) ?: 0
                    val meteringRegionsAe = focusControl.getMeteringRectangles(meteringPointsAe, meteringParameterAe, aspectRatio, cropRegion, 2)

                    val meteringPointsAwb = lastRegions.meteringPointsAwb
                    val meteringParameterAwb = focusControl.cameraControl.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB) ?: 0
                    val meteringRegionsAwb = focusControl.getMeteringRectangles(meteringPointsAwb, meteringParameterAwb, aspectRatio, cropRegion, 4)

                    // Fails only when all three lists are empty; one supported kind is enough to
                    // go on.
                    if (meteringRegionsAf.isEmpty() && meteringRegionsAe.isEmpty() && meteringRegionsAwb.isEmpty()) {
                        completer.setException(IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."))
                    } else {
                        // Before the new run takes over, the pending focus run and pending cancel
                        // run are each failed with OperationCanceledException and their session
                        // update listeners removed, so no earlier caller is left waiting.
                        focusControl.cameraControl.removeSessionUpdateListener(focusControl.sessionUpdateListener)
                        val afc = focusControl.runningFocusCompleter
                        if (afc != null) {
                            afc.setException(OperationCanceledException("Cancelled by another startFocusAndMetering()"))
                            focusControl.runningFocusCompleter = null
                        }

                        focusControl.cameraControl.removeSessionUpdateListener(focusControl.cancelSessionUpdateListener)
                        val aec = focusControl.runningCancelCompleter
                        if (aec != null) {
                            aec.setException(OperationCanceledException("Cancelled by another startFocusAndMetering()"))
                            focusControl.runningCancelCompleter = null
                        }

                        // Cancels the earlier auto-cancel task with interruption allowed and
                        // clears the handle, so it cannot act on the new run.
                        focusControl.autoCancelHandle?.cancel(true)
                        focusControl.autoCancelHandle = null

                        // From here on, the new caller's completer is the running one and holds
                        // the result of this run.
                        focusControl.runningFocusCompleter = completer
                        val afRectangles = meteringRegionsAf.toTypedArray()
                        val aeRectangles = meteringRegionsAe.toTypedArray()
                        val awbRectangles = meteringRegionsAwb.toTypedArray()
                        val executor = focusControl.executor
                        val camera = focusControl.cameraControl
                        camera.removeSessionUpdateListener(focusControl.sessionUpdateListener)
                        focusControl.autoCancelHandle?.cancel(true)
                        focusControl.autoCancelHandle = null
                        // Any earlier focus timeout is cancelled so that only the timeout
                        // scheduled below can end this run.
                        if (focusControl.focusTimeoutHandle != null) {
                            focusControl.focusTimeoutHandle!!.cancel(true)
                            focusControl.focusTimeoutHandle = null
                        }
                        focusControl.afRects = afRectangles
                        focusControl.aeRects = aeRectangles
                        focusControl.awbRects = awbRectangles
                        // The value kept here is the camera's current session update id, read
                        // before triggerAf is called. With no AF rectangles, focus counts as
                        // already completed but not succeeded, and no AF trigger is sent.
                        val currentAeState = if (afRectangles.size > 0) {
                            focusControl.afModeActive = true
                            focusControl.focusCompleted = false
                            focusControl.focusSucceeded = false
                            camera.getCurrentSessionUpdateId().also {
                                focusControl.triggerAf(true)
                            }
                        } else {
                            focusControl.afModeActive = false
                            focusControl.focusCompleted = true
                            focusControl.focusSucceeded = false
                            camera.getCurrentSessionUpdateId()
                        }
                        focusControl.afState = 0
                        // True only when requesting AF mode 1 returns 1 unchanged. It is passed,
                        // with the recorded update id, to the new session update listener.
                        val triggerAf = camera.getSupportedAfMode(1) == 1
                        focusControl.sessionUpdateListener = LoadControlProvider(focusControl, triggerAf, currentAeState)
                        camera.addSessionUpdateListener(focusControl.sessionUpdateListener)
                        // The run counter increases by one, e.g. 4 to 5, and both scheduled tasks
                        // carry the same new value along with this control.
                        val newRunId = focusControl.focusTimeoutCounter + 1
                        focusControl.focusTimeoutCounter = newRunId
                        val timeoutRunnable = MeteringTask(3, newRunId, focusControl)
                        // A timeout task is always scheduled 5000 ms ahead on the control's
                        // executor, and its handle is stored so the next run can cancel it.
                        focusControl.focusTimeoutHandle = executor.schedule(timeoutRunnable, 5000L, TimeUnit.MILLISECONDS)
                        // An auto-cancel task is added only when the action enables it, using the
                        // action's own duration in milliseconds.
                        if (lastRegions.isAutoCancelEnabled) {
                            val autoCancelRunnable = MeteringTask(0, newRunId, focusControl)
                            focusControl.autoCancelHandle = executor.schedule(autoCancelRunnable, lastRegions.autoCancelDurationInMillis, TimeUnit.MILLISECONDS)
                        }
                    }
                }
            }
            // Sets up emoji metadata loading on the given thread pool and reports success or
            // failure to the init callback.
            14 -> {
                val loader = targetObject as EmojiInitLoader
                val initCompletedCallback = arg1 as InitCallback
                val threadPool = arg2 as ThreadPoolExecutor
                try {
                    val font = DefaultEmojiConfig.create(loader.context)
                    // A missing font config is thrown inside the try, so it takes the same path as
                    // any other failure below.
                    if (font == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    font.setLoadingExecutor(threadPool)
                    // The same pool is used both as the font's loading executor and by the loader
                    // callback.
                    font.metadataLoader.load(LoaderCallback(initCompletedCallback, threadPool))
                } catch (e: Throwable) {
                    initCompletedCallback.onFailed(e)
                    threadPool.shutdown()
                }
            }
            // Reports a DRM session manager error to one listener, using the dispatcher's window
            // index and media period id.
            15 -> {
                val dispatcher = targetObject as DrmEventDispatcher
                val listener = arg1 as DrmEventListener
                val e = arg2 as Exception
                listener.onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, e)
            }
            // Forwards a prepared-surface event for the capture session to the wrapped session
            // callback.
            16 -> {
                val wrapper = targetObject as SessionCallbackWrapper
                val cameraCaptureSession = arg1 as CameraCaptureSession
                val surface = arg2 as Surface
                SessionCallbacks.onSurfacePrepared(wrapper.callback, cameraCaptureSession, surface)
            }
            // Reports a failed banner load for the given placement id and ad entry.
            17 -> {
                val bmBanner = targetObject as BMBanner
                val placementId = arg1 as String
                val adEntry = arg2 as AdEntry
                BMBanner.runLoadFailed(bmBanner, placementId, adEntry)
            }
            // Runs one load attempt for the banner ad entry; the result goes to the attempt
            // completion.
            18 -> {
                val bmBanner = targetObject as BMBanner
                val callback = arg1 as BMBaseAd.AttemptCompletion
                val adEntry = arg2 as AdEntry
                BMBanner.runAttempt(bmBanner, callback, adEntry)
            }
            // Runs one load attempt for the custom rendered ad entry; the result goes to the given
            // completion.
            19 -> {
                val bmRenderedAd = targetObject as BMCustomRenderedAd
                val callback = arg1 as BMBaseAd.AttemptCompletion
                val adEntry = arg2 as AdEntry
                BMCustomRenderedAd.runAttempt(bmRenderedAd, callback, adEntry)
            }
            // Runs one load attempt for the splash ad entry; the result goes to the given
            // completion.
            20 -> {
                val bmSplash = targetObject as BMSplash
                val completion = arg1 as BMBaseAd.AttemptCompletion
                val adEntry = arg2 as AdEntry
                BMSplash.runAttempt(bmSplash, completion, adEntry)
            }
            // Passes the ad view, the string and the value callback to ApsAdViewImpl.d.
            21 -> {
                val apsAdViewImpl = targetObject as ApsAdViewImpl
                val res = arg1 as String
                val resultCallback = arg2 as ValueCallback<String>
                ApsAdViewImpl.d(apsAdViewImpl, res, resultCallback)
            }
            // Passes the listener, the result and arg2 unchanged to ApsAsyncUtil.a; arg2 is not
            // cast.
            22 -> {
                ApsAsyncUtil.a(targetObject as ApsAsyncUtil.ApsExecutionListener, arg1 as ApsResult<*>, arg2)
            }
            // Passes the session manager, the view and its obstruction purpose to
            // DtbOmSdkSessionManager.c.
            23 -> {
                val dtbOmSdkSessionManager = targetObject as DtbOmSdkSessionManager
                val view = arg1 as View
                val purpose = arg2 as FriendlyObstructionPurpose
                DtbOmSdkSessionManager.c(dtbOmSdkSessionManager, view, purpose)
            }
            // Passes the controller, the item and the activity to a1_2.b.
            24 -> {
                val adController = targetObject as a1_2
                val adItem = arg1 as com.applovin.impl.w0_2<*>
                val activity = arg2 as Activity
                a1_2.b(adController, adItem, activity)
            }
            // Passes the view object and both strings to its static n helper.
            25 -> {
                com.applovin.impl.adview.a_2.n(targetObject as com.applovin.impl.adview.a_2, arg1 as String, arg2 as String)
            }
            // Passes the object and both arguments to its static b helper.
            26 -> {
                com.applovin.impl.g1_2.b(
                    targetObject as com.applovin.impl.g1_2,
                    arg1 as com.applovin.impl.h1_2,
                    arg2 as androidx.browser.customtabs.i0_2
                )
            }
            // Passes the object, the list and the second argument to its static a helper.
            27 -> {
                com.applovin.impl.g1_2.a(
                    targetObject as com.applovin.impl.g1_2,
                    arg1 as List<*>,
                    arg2 as androidx.browser.customtabs.i0_2
                )
            }
            // Passes the three casts to the static b helper in the same order.
            28 -> {
                val logHolder = targetObject as com.applovin.impl.g2_2
                val resultHolder = arg1 as f2_2
                val logs = arg2 as List<*>
                com.applovin.impl.g2_2.b(logHolder, resultHolder, logs)
            }
            else -> {
                val adLoader = targetObject as h4_2
                val adUnitId = arg1 as String
                val onComplete = arg2 as Runnable
                h4_2.d(adLoader, adUnitId, onComplete)
            }
        }
    }
}
