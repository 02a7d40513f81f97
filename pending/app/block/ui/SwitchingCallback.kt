/*
 * Lets one object stand in for many unrelated callback interfaces, each wrapping the single target
 * it was built with. Every method casts target to the type its case expects and either forwards
 * the call or does a small piece of work on that object. Only accept, handle, onComplete, onError
 * and then read kind; the rest ignore it. Target and kind are fixed at construction and never
 * change. A target that does not match the interface being called fails with a ClassCastException
 * at call time, not at construction.
 */
package app.block.ui

import accessibility.TouchExplorationListener
import activityresult.ResultCallback
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.TextView
import androidx.camera.core.CameraX
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.crashlytics.CrashlyticsLogger
import app.crashlytics.NativeComponent
import app.crashlytics.NativeComponentProxy
import app.crashlytics.RolloutsListener
import app.crashlytics.send.QueuedReport
import app.dispatch2.TaskRunner
import camera.ImageAnalyzer
import camera.ImageFrame
import camera.output.SizeFilter
import com.elvovia.ad.AdLoader
import com.elvovia.ad.FiveAdErrorCode
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.collect.ImmutableList
import com.syvinor.applock.business.setting.SettingActivity
import exo.decoder.BufferReleaser
import exo.decoder.DecodedBuffer
import exo.extractor.CaptionUtil
import exo.function.Consumer
import exo.source.CaptionSampleReader
import exo.text.CueExtractor
import exo.text.CueOutputBuffer
import exo.text.CueSample
import exo.text.CuesWithTiming
import exo.text.decoder.SimpleCueDecoder
import exo.track.TrackGroup
import exo.track.selection.SelectionParameters
import exo.track.selection.TrackInfoFactory
import exo.track.selection.TrackSelector
import exo.util.ParsableBytes
import exo.util.TimedDataConsumer
import functional.Condition
import futures.CompleterResolver
import inject.DeferredHandler
import inject.Provider
import media.analytics.PlayerIdentity
import media.decoder.DecoderOutputBuffer
import media.decoder.OutputBufferReleaser
import media.extractor.ExtractorsFactory
import media.extractor.SampleIndex
import media.extractor.TimestampConverter
import media.source.BundledExtractorsAdapter
import media.source.ProgressiveMediaExtractor
import media.source.ProgressiveMediaExtractorFactory
import media.text.TextOutputBuffer
import media.text.decoder.SimpleTextDecoder
import messaging.PendingTask
import messaging.WakefulIntents
import okhttp3.AsyncDns
import okhttp3.Dns
import remoteconfig.RemoteConfigComponent
import remoteconfig.interop.RemoteConfigInterop
import textfield.EndIconDelegate
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture

// One object serving many callback interfaces; where several cases share a method, kind picks the behaviour.
class SwitchingCallback(@JvmField val target: Any, @JvmField val kind: Int) : OnApplyWindowInsetsListener,
    ProgressiveMediaExtractorFactory, TouchExplorationListener, ImageAnalyzer, CompleterResolver, Consumer,
    SizeFilter, TrackInfoFactory, DeferredHandler, ResultCallback, Condition, TimedDataConsumer,
    Continuation<Any?, Any?>, OnCompleteListener<Any?>,
    com.mbridge.msdk.config.component.info.provider.listener.a_2, BufferReleaser, com.elvovia.ad.i_2,
    OutputBufferReleaser, com.elvovia.ad.internal.context.b_2, TimestampConverter, Dns {

    /**
     * Forwards the ad context unchanged to the target's own a method.
     */
    override fun a(adContext: com.elvovia.ad.internal.context.h_2) {
        (target as com.elvovia.ad.internal.adselector.b_2).a(adContext)
    }

    /**
     * Returns a finished text output buffer to the decoder's pool so it can be reused; clearing it
     * first means a pooled buffer never carries old contents.
     */
    override fun releaseOutputBuffer(buffer: DecoderOutputBuffer) {
        val decoder = target as SimpleTextDecoder
        val outputBuffer: TextOutputBuffer = buffer as SimpleTextDecoder.OutputBuffer
        outputBuffer.clear()
        decoder.availableOutputBuffers.add(outputBuffer)
    }

    /**
     * Hands both the target and the map to the static a on the same type, so that static call acts
     * on this target.
     */
    override fun a(map: MutableMap<Any?, Any?>?) {
        com.mbridge.msdk.config.component.info.provider.a_2.a(
            target as com.mbridge.msdk.config.component.info.provider.a_2,
            map
        )
    }

    /**
     * Same recycling as the text-decoder overload, but for cue buffers; a buffer from any other
     * decoder fails the cast.
     */
    override fun releaseOutputBuffer(buffer: DecodedBuffer) {
        val decoder = target as SimpleCueDecoder
        val outputBuffer: CueOutputBuffer = buffer as SimpleCueDecoder.OutputBuffer
        outputBuffer.clear()
        decoder.availableOutputBuffers.add(outputBuffer)
    }

    /**
     * Kind 12 always stores the encoded sample but writes it out only when no seek time is set or
     * the cue starts at or after it. With seekTimeUs 5000000, a cue at 4000000 is kept but not
     * written, and one at 6000000 is written. Any other kind simply appends the cues to an
     * ImmutableList builder.
     */
    override fun accept(o: Any?) {
        when (kind) {
            12 -> {
                val extractor = target as CueExtractor
                val cues = o as CuesWithTiming
                // The sample's time is the cue start, and its payload is the cues encoded together
                // with their duration.
                val sample = CueSample(cues.startTimeUs, extractor.cueEncoder.encode(cues.cues, cues.durationUs))
                extractor.samples.add(sample)
                val seekTimeUs = extractor.seekTimeUs
                // -9223372036854775807L marks an unset time
                if (seekTimeUs == -9223372036854775807L || cues.startTimeUs >= seekTimeUs) {
                    extractor.writeSample(sample)
                }
            }
            else -> (target as ImmutableList.Builder<CuesWithTiming>).add(o as CuesWithTiming)
        }
    }

    /**
     * Passes each frame straight to the wrapped analyzer.
     */
    override fun analyze(frame: ImageFrame) {
        (target as ImageAnalyzer).analyze(frame)
    }

    /**
     * Registers a TaskRunner (kind 18) that holds the CameraX instance and the completer as a
     * listener on the deinit() result. The completer is not completed here; the returned string is
     * a fixed label.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.b_2): Any? {
        val cameraX = target as CameraX
        cameraX.a.deinit().addListener(TaskRunner(cameraX, completer, 18), cameraX.d)
        return "CameraX shutdownInternal"
    }

    override fun consume(timeUs: Long, data: ParsableBytes) {
        // Writes the parsed caption data at timeUs to every output held by the sample reader.
        CaptionUtil.consume(timeUs, data, (target as CaptionSampleReader).outputs)
    }

    /**
     * Builds the track info list for one group from the selection parameters held in target; i and
     * supports are passed through unchanged.
     */
    override fun create(i: Int, group: TrackGroup, supports: IntArray): List<Any?> {
        val parameters = target as SelectionParameters
        return TrackSelector.TrackInfo.createForTrackGroup(i, group, parameters, supports)
    }

    /**
     * Each call wraps the same extractors factory in a new adapter; playerIdentity is not used.
     */
    override fun createProgressiveMediaExtractor(playerIdentity: PlayerIdentity): ProgressiveMediaExtractor {
        val extractorsFactory = target as ExtractorsFactory
        return BundledExtractorsAdapter(extractorsFactory)
    }

    /**
     * Returns a copy with the target size moved to the front and the order otherwise kept; i is
     * ignored and the input list is never changed. [A, B, S, C] becomes [S, A, B, C], and a list
     * without S comes back as an unchanged copy. If S appears twice, remove takes only the first
     * one, so the second stays in place.
     */
    override fun filter(list: List<Any?>, i: Int): List<Any?> {
        val size = target as Size
        val list1 = ArrayList<Any?>(list)
        if (list1.contains(size)) {
            list1.remove(size)
            list1.add(0, size)
        }
        return list1
    }

    /**
     * Kind 8 stores the provided native component in the proxy's holder; any other kind registers
     * the target as a rollouts subscriber under the "firebase" key.
     */
    override fun handle(provider: Provider) {
        when (kind) {
            8 -> {
                val proxy = target as NativeComponentProxy
                CrashlyticsLogger.getLogger().d("Crashlytics native component now available.")
                proxy.component.set(provider.get() as NativeComponent)
            }
            else -> {
                val subscriber = target as RolloutsListener
                ((provider.get() as RemoteConfigInterop) as RemoteConfigComponent)
                    .registerRolloutsStateSubscriber("firebase", subscriber)
                CrashlyticsLogger.getLogger().d("Registering RemoteConfig Rollouts subscriber")
            }
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        // Hands the array of AsyncDns held in target, together with the hostname, to
        // AsyncDns.Companion.a and returns its list as is.
        return AsyncDns.Companion.a(target as Array<AsyncDns>, hostname)
    }

    /**
     * A null result leaves the activity untouched. Otherwise isProcessing is set before the thread
     * starts, so the flag is already up when the TaskRunner runs.
     */
    override fun onActivityResult(o: Any?) {
        val activity = target as SettingActivity
        val uri = o as Uri?
        if (uri == null) {
            return
        }
        activity.isProcessing = true
        Thread(TaskRunner(activity, uri, 27)).start()
    }

    /**
     * Runs the task synchronously on every insets dispatch and returns the insets unchanged, so
     * nothing is consumed here.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (target as TaskRunner).run()
        return insets
    }

    /**
     * In every case the task's outcome is ignored: kind 15 completes the wakeful intent, kind 16
     * resolves the pending task with null, and any other kind cancels the scheduled future.
     * trySetResult returns false instead of throwing if the source was already completed, and
     * cancel(false) does not interrupt a run already in progress.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            15 -> WakefulIntents.complete(target as Intent)
            16 -> (target as PendingTask).taskCompletionSource.trySetResult(null)
            else -> (target as ScheduledFuture<*>).cancel(false)
        }
    }

    /**
     * Kinds 20, 21 and 22 route the error to the reward, native and interstitial callbacks; every
     * other kind treats the target as a banner callback.
     */
    override fun onError(code: FiveAdErrorCode) {
        when (kind) {
            20 -> (target as AdLoader.LoadRewardAdCallback).onError(code)
            21 -> (target as AdLoader.LoadNativeAdCallback).onError(code)
            22 -> (target as AdLoader.LoadInterstitialAdCallback).onError(code)
            else -> (target as AdLoader.LoadBannerAdCallback).onError(code)
        }
    }

    /**
     * Acts only when a text view exists and its inputType is 0. The icon is hidden from
     * accessibility while touch exploration is on and exposed again when it is off.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val delegate = target as EndIconDelegate
        val textView: TextView? = delegate.textView
        if (textView != null) {
            if (textView.inputType != 0) {
                return
            }
            ViewCompat.setImportantForAccessibility(
                delegate.iconView,
                if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
        }
    }

    override fun test(o: Any?): Boolean {
        // Inverts the wrapped condition.
        return !(target as Condition).test(o)
    }

    /**
     * Kind 14 turns a registration bundle into a token, and getResult rethrows an IOException from
     * a failed task. The keys are checked in order: registration_id, then unregistered, then
     * error. An error of "RST" becomes INSTANCE_ID_RESET, and any other error text becomes the
     * exception message. A null bundle, or one holding none of the three keys, throws
     * SERVICE_NOT_AVAILABLE.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            14 -> {
                val result: BaseBundle? = task.getResult(IOException::class.java) as Bundle?
                if (result == null) {
                    throw IOException("SERVICE_NOT_AVAILABLE")
                }
                var string = result.getString("registration_id")
                if (string == null) {
                    string = result.getString("unregistered")
                    if (string == null) {
                        val error = result.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $result", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }
            // Kind 25 returns whether the report was enqueued. The report file is deleted only on
            // success, and a failed delete is only logged, so the result is still true.
            25 -> {
                val enqueued: Boolean
                if (task.isSuccessful) {
                    val result = task.result as QueuedReport
                    CrashlyticsLogger.getLogger()
                        .d("Crashlytics report successfully enqueued to DataTransport: " + result.sessionId)
                    val reportFile: File = result.reportFile
                    if (reportFile.delete()) {
                        CrashlyticsLogger.getLogger().d("Deleted report file: " + reportFile.path)
                    } else {
                        CrashlyticsLogger.getLogger()
                            .w("Crashlytics could not delete report file: " + reportFile.path)
                    }
                    enqueued = true
                } else {
                    CrashlyticsLogger.getLogger()
                        .w("Crashlytics report could not be enqueued to DataTransport", task.exception)
                    enqueued = false
                }
                return enqueued
            }
            else -> {
                (target as CountDownLatch).countDown()
                return null
            }
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // Returns a sample number from the index, not a time, despite the method name.
        return (target as SampleIndex).getSampleNumber(timeUs)
    }
}
