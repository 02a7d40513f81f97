/*
 * Runs one of many posted tasks from a kind and up to three untyped arguments: run casts the
 * arguments to the types that kind expects and makes the matching call, so a wrong pairing fails
 * only when the task runs. Some kinds chain work through handlers. Kind 8 loads and caches an app
 * icon, then posts kind 9 to bind it. Kind 10 and the fallback branch each compute a result and
 * post a UI task. The secondary constructor builds a kind 15 task for Mintegral initialization.
 */
package app.dispatch2

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.exoplayer.video.VideoSink
import com.elvovia.ad.AdLoader
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.media.Ej
import com.inmobi.media.bn_2
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.fl_2
import com.inmobi.media.ib_2
import com.inmobi.media.il_2
import com.inmobi.media.qq_2
import com.inmobi.media.ub_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.clean.ignore.IgnoreItemViewHolder as IgnoreAppViewHolder
import com.syvinor.applock.business.clean.ignore.IgnoreListActivity
import com.syvinor.applock.business.intruder.IntruderInfo
import com.syvinor.applock.feature.bloodpressure.BloodPressureMeasureActivity
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.model.j3_2
import com.vungle.ads.internal.network.o_2
import com.vungle.ads.internal.protos.Sdk
import hf.f0_2
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import org.json.JSONObject
import app.applist.UsageInsightLoader
import app.block.ui.AppBlockListAdapter
import app.block.ui.AppBlockFragment
import app.clean.CleanAppItem
import app.intruder.IntruderPhotoAdapter
import app.intruder.IntruderPhotoViewHolder
import app.tasks.DispatchTask2
import app.uitask.UiTask

/** Runnable that runs one of several posted tasks, chosen by [kind]. */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val f0: Any?, @JvmField val f1: Any?, @JvmField val f2: Any?,
) : Runnable {

    /** Same as kind 15; the adapter itself is not stored. */
    constructor(
        adapter: MintegralMediationAdapter,
        configuration: Map<*, *>,
        context: Context,
        callback: InitializationCompleteCallback,
    ) : this(15, configuration, context, callback)

    /**
     * The generic casts below are unchecked, so the type arguments of a Map, List,
     * TaskCompletionSource or BiConsumer are not verified until their contents are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Kind 0 accepts a null JSONObject and a null Error.
            0 -> bn_2.b(
                f0 as InMobiUnifiedIdInterface,
                f1 as JSONObject?,
                f2 as Error?
            )
            1 -> fl_2.a(
                f0 as il_2,
                f1 as ImageView,
                f2 as Pair<*, *>
            )
            // Kinds 2 and 3, like kinds 4 and 5, call overloads of the same helper, chosen by the
            // static type the second argument is cast to.
            2 -> ib_2.a(f0 as ib_2, f1 as com.inmobi.media.i1_2, f2 as Context)
            3 -> ib_2.a(f0 as ib_2, f1 as Ej, f2 as Context)
            4 -> com.inmobi.media.n1_2.a(
                f0 as com.inmobi.media.n1_2,
                f1 as kotlin.Function0<Any?>,
                f2 as kotlin.Function1<Any?, Any?>
            )
            5 -> com.inmobi.media.n1_2.a(
                f0 as com.inmobi.media.n1_2,
                f1 as Ej,
                f2 as String
            )
            6 -> qq_2.a(
                f0 as AdConfig.WebAssetCacheConfig,
                f1 as qq_2, f2 as Context
            )
            7 -> ub_2.a(f0 as Ej, f1 as ub_2, f2 as String)
            8 -> {
                val adapter = f0 as AppBlockListAdapter
                val packageName = f1 as String
                val holder = f2 as AppBlockListAdapter.AppRowHolder
                var drawable: Drawable? = null
                try {
                    // getApplicationIcon throws for a package that cannot be resolved. Only a
                    // loaded icon is cached, but kind 9 is posted in every case, possibly with a
                    // null drawable that it then ignores.
                    drawable = adapter.packageManager.getApplicationIcon(packageName)
                } catch (e: Exception) {
                    // The icon stays empty when the package cannot be resolved.
                }
                if (drawable != null) {
                    AppBlockListAdapter.iconCache.put(packageName, drawable)
                }
                AppBlockListAdapter.mainHandler.post(TaskDispatcher(9, holder, packageName, drawable))
            }
            9 -> {
                val holder = f0 as AppBlockListAdapter.AppRowHolder
                val packageName = f1 as String
                var drawable = f2 as Drawable?
                // Skip holders that were rebound to another package in the meantime.
                if (holder.icon.tag == packageName && drawable != null) {
                    val icon: AppCompatImageView = holder.icon
                    // A new drawable from the constant state has its own bounds, so binding it to
                    // this view does not move the cached instance; without a constant state the
                    // cached drawable itself is set.
                    val constantState = drawable.constantState
                    if (constantState != null) {
                        val copy: Drawable? = constantState.newDrawable()
                        if (copy != null) {
                            drawable = copy
                        }
                    }
                    icon.setImageDrawable(drawable)
                }
            }
            10 -> {
                val fragment = f0 as AppBlockFragment
                val firstText = f1 as AutoSetText
                val secondText = f2 as AutoSetText
                // The usage insight is loaded on the thread running this task, and only the result
                // goes to uiHandler as a DispatchTask2 of kind 25 along with both text views.
                val insight = UsageInsightLoader.load(fragment.baseActivity)
                fragment.uiHandler.post(DispatchTask2(25, fragment, insight, firstText, secondText))
            }
            11 -> {
                val dispatcher = f0 as hf.e0_2
                val listener = f1 as f0_2
                val loadData = f2 as hf.v_2
                // The listener receives the window index and media period id stored on the
                // dispatcher, together with the load data.
                listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadData)
            }
            12 -> (f0 as i0.i1_2).takePicture(f1 as Executor, f2 as i0.c1_2)
            13 -> {
                val dispatcher = f0 as ie.s_2
                val format = f1 as com.google.android.exoplayer2.n0_2
                val evaluation = f2 as je.i_2?
                val listener = dispatcher.b
                // Both overloads are called: first the single-argument one, then the one that also
                // takes the evaluation.
                androidx.media3.common.util.Util.castNonNull(listener).onAudioInputFormatChanged(format)
                androidx.media3.common.util.Util.castNonNull(listener).onAudioInputFormatChanged(format, evaluation)
            }
            14 -> {
                val adapter = f0 as IgnoreListActivity.IgnoreItemAdapter
                val item = f1 as CleanAppItem
                val holder = f2 as IgnoreAppViewHolder
                // Glide.with(itemView) ties the load to the item view's lifecycle, and a newer
                // load into the same view replaces an earlier one for a recycled holder.
                com.bumptech.glide.Glide.with(holder.itemView).load(item.icon).into(holder.icon)
            }
            15 -> {
                val configuration = f0 as Map<*, *>
                val context = f1 as Context
                val callback = f2 as InitializationCompleteCallback
                // The context and callback are wrapped together in jd.a_2 before being passed to
                // init with the configuration.
                MintegralMediationAdapter.d.init(configuration, context, jd.a_2(context, callback))
            }
            16 -> {
                val dispatcher = f0 as ke.g_2
                val listener = f1 as ke.h_2
                val error = f2 as Exception
                // Has the same shape as kind 11, but reports a DRM session manager error.
                listener.onDrmSessionManagerError(dispatcher.windowIndex, dispatcher.mediaPeriodId, error)
            }
            17 -> {
                val service = f0 as com.google.firebase.messaging.EnhancedIntentService
                val intent = f1 as Intent
                val source = f2 as TaskCompletionSource<Any?>
                try {
                    // The finally block completes the source with a null result even when
                    // handleIntent throws, so its Task always finishes while the exception still
                    // leaves run.
                    service.handleIntent(intent)
                } finally {
                    source.setResult(null)
                }
            }
            18 -> AnalyticsClient.b(
                f0 as Sdk.SDKError.Reason,
                f1 as String,
                f2 as com.vungle.ads.internal.util.s_2
            )
            19 -> {
                val videoSink = f0 as m5.j_2
                val listener = f1 as m5.b0_2
                val videoSize = f2 as p4.i2_2
                listener.onVideoSizeChanged(videoSink, videoSize)
            }
            20 -> {
                val videoSink = f0 as m5.j_2
                val listener = f1 as m5.b0_2
                val error = f2 as VideoFrameProcessingException
                // checkStateNotNull throws IllegalStateException when videoSink.e is null, before
                // the listener is called.
                listener.onError(videoSink, VideoSink.VideoSinkException(error, androidx.media3.common.util.Assertions.checkStateNotNull(videoSink.e)))
            }
            21 -> {
                val dispatcher = f0 as m5.y_2
                val format = f1 as androidx.media3.common.b_2
                val evaluation = f2 as androidx.media3.exoplayer.j_2?
                androidx.media3.common.util.Util.castNonNull(dispatcher.b).onVideoInputFormatChanged(format, evaluation)
            }
            22 -> (f0 as AdLoader).b(f1 as com.elvovia.ad.h_2, f2 as com.elvovia.ad.internal.context.h_2)
            23 -> {
                val callable = f0 as Callable<*>
                val executor = f1 as Executor
                val source = f2 as TaskCompletionSource<Any?>
                // The callable runs synchronously on this thread, and its result must be a Task
                // that continues on the executor with mj.d1_2 bound to the source. Any exception
                // from the call or the cast fails the source instead.
                try {
                    (callable.call() as Task<Any?>).continueWith(executor, mj.d1_2(2, source))
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            24 -> com.vungle.ads.internal.downloader.i_2.a(
                f0 as com.vungle.ads.internal.downloader.i_2,
                f1 as com.vungle.ads.internal.downloader.l_2,
                f2 as com.vungle.ads.internal.downloader.e_2
            )
            25 -> {
                val adapter = f0 as IntruderPhotoAdapter
                val info = f1 as IntruderInfo
                val holder = f2 as IntruderPhotoViewHolder
                // The photo loads through the host's request manager into the holder's photo view.
                adapter.host.requestManager.load(info.icon).into(holder.photoView)
            }
            26 -> com.vungle.ads.internal.load.k_2.a(
                f0 as com.vungle.ads.internal.load.l_2,
                f1 as j3_2,
                f2 as o_2
            )
            27 -> {
                val consumer = f0 as BiConsumer<String, qk.f_2>
                val key = f1 as String
                val container = f2 as qk.f_2
                consumer.accept(key, container)
            }
            28 -> com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.c(
                f0 as com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2,
                f1 as String,
                f2
            )
            else -> {
                // Any kind outside 0 to 28 lands here. PPG processing runs on this thread, and a
                // failure is logged and replaced by MeasureResult(0, 0, 0, 0), so the activity
                // still gets a result, posted to mainHandler as a UiTask of kind 5.
                val activity = f0 as BloodPressureMeasureActivity
                val values = f1 as List<*>
                val timestamps = f2 as List<*>
                val result: BloodPressureMeasureActivity.MeasureResult = try {
                    BloodPressureMeasureActivity.processPpgSignal(values, timestamps)
                } catch (e: Exception) {
                    Log.e("BPMeasure", "PPG processing failed", e)
                    BloodPressureMeasureActivity.MeasureResult(0, 0, 0, 0)
                }
                activity.mainHandler.post(UiTask(activity, result, 5))
            }
        }
    }
}
