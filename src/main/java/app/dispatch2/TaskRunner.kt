/*
 * Picks one of many unrelated small jobs by an integer kind and casts the two untyped constructor
 * arguments to the types that job needs. Pairing a kind with arguments of the wrong types fails
 * with a ClassCastException when the task runs, not when it is built. Some branches only forward
 * the arguments to a static helper or a listener. Others build onboarding list UI, set up provider
 * and event delivery, apply media source info, release camera and audio resources, or wrap
 * executor and future plumbing. Kinds 0 to 28 each have their own branch, and any other value
 * falls into the final branch.
 */
package app.dispatch2

import android.net.Uri
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.camera.core.CameraXCompat as CameraX
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.c2_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.block.ui.AppBlockFragment
import app.block.ui.AppBlockListAdapter
import app.block.ui.BlockScreenSecurityController
import app.block.ui.ButtonActionListener
import app.block.ui.LockScreenChromeLayout
import app.block.ui.SearchDialog
import app.block.ui.ShimmerHelper
import audio.AudioEventDispatcher
import camera.CameraExecutor
import camera.CaptureOutput
import camera.ClosableSurface
import camera.ImageProcessorReader
import camera.ImageReaderAdapter
import camera.PictureTaker
import camera.SurfaceRequestHandler
import capture.CaptureRequestHandle
import app.applist.AppListCache
import app.applist.BlockScheduleRepository
import app.block.ui.ShimmerStopRunnable
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.inmobi.media.Ej
import com.inmobi.media.f3_2
import com.inmobi.media.k6_2
import com.inmobi.media.p2_2
import com.inmobi.media.tm_2
import com.inmobi.media.xd_2
import com.mbridge.msdk.config.component.cal.CalCpt
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockAnalytics.ListSurface
import com.syvinor.applock.business.appblock.BlockAppCategory
import com.syvinor.applock.business.appblock.ui.BlockScreenActivity
import com.syvinor.applock.business.locker.ui.LockScreenPresentation
import com.syvinor.applock.business.locker.ui.SecurityChromeMode
import com.syvinor.applock.business.security.FingerPrintHelper
import com.syvinor.applock.business.setting.SettingActivity
import components.OnceProvider
import components.ProviderSet
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import executors.LimitedExecutor
import executors.PriorityThreadFactory
import executors.SettableTaskFuture
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.SeekMap.Unseekable as UnseekableSeekMap
import inject.Provider
import app.ui.chrome.ActionClickListener
import media.ProgressiveSource
import media.SourcePeriod
import pinpad.PinLayoutHelper
import app.image2.LockScreenBgStore as UriSaver
import tasks.ResultRunnable
import androidx.media3.common.util.ConditionVariable as BlockingCondition
import androidx.media3.common.util.Util as Nullness
import kotlin.collections.sortedWith

/**
 * Runs one of several small tasks, chosen by [kind], on the two given arguments.
 */
class TaskRunner(val first: Any?, val second: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // Kinds 0 to 4 cast both arguments and pass them to a static helper; only kinds 0 and
            // 4 cast the second argument to a nullable type, so only they accept a null there.
            0 -> k6_2.a(
                first as kotlin.collections.Map<kotlin.String, *>,
                second as android.content.Context?
            )
            1 -> com.inmobi.media.n1_2.a(
                first as com.inmobi.media.n1_2,
                second as Ej
            )
            2 -> com.inmobi.media.n1_2.a(
                first as com.inmobi.media.n1_2,
                second as tm_2
            )
            3 -> p2_2.a(
                first as com.inmobi.media.p2_2,
                second as RelativeLayout
            )
            4 -> xd_2.a(
                first as f3_2,
                second as com.inmobi.media.xd_2?
            )
            5 -> { val _self = first as OnceProvider
                val provider = second as Provider
                // A second call finds the delegate already replaced and throws before touching the
                // handler, so the provider can be set only once.
                if (_self.delegate !== OnceProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is read and cleared, and the delegate is set, inside one
                // lock, so other code that takes the same lock sees either the old pair or the new
                // pair and never a mix.
                val pendingHandler = synchronized(_self) {
                    val handler = _self.handler
                    _self.handler = null
                    _self.delegate = provider
                    handler
                }

                // The handler is called after the lock is released, so its work runs without
                // holding the provider's monitor.
                pendingHandler.handle(provider)
            }
            6 -> { val _self = (first as ProviderSet)
                val provider = second as Provider
                // While values is still null the provider is queued unresolved; once values exists
                // it is resolved at once. For example, a provider added before values is created
                // stays in pendingProviders and get() is not called on it here.
                synchronized(_self) {
                    if (_self.values == null) {
                        _self.pendingProviders.add(provider)
                    } else {
                        _self.values.add(provider.get())
                    }
                }
            }
            // The entry's key is the handler that receives the event; the entry's value is never
            // read.
            7 -> (first as kotlin.collections.Map.Entry<EventHandler<Any?>, *>).run {
                key.handle(second as Event<Any?>)
            }
            8 -> {
                val _self = first as AppBlockFragment
                val content = second as android.view.ViewGroup
                // The onboarding list is built only while the fragment is attached and on
                // onboarding step 2; otherwise the task does nothing.
                if (_self.isAdded && _self.onboardingStep == 2) {
                    val insight = _self.createInsightCard(true)
                    val header = LayoutInflater.from(_self.baseActivity)
                        .inflate(R.layout.layout_app_block_search_header, content, false)
                    header.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    val rv = RecyclerView(_self.baseActivity)
                    rv.layoutManager = LinearLayoutManager(_self.baseActivity)
                    rv.setHasFixedSize(true)
                    // Height 0 with weight 1 lets the list take the space left after the insight
                    // card and header; the shimmer gets the same settings, so whichever of the two
                    // is visible fills that space.
                    rv.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f
                    )

                    val adapter = AppBlockListAdapter(
                        _self.baseActivity,
                        IndexedCallback(13),
                        onAppToggled = { _, _, _ -> _self.updateHeaderToggle() },
                        listSurface = ListSurface.ONBOARDING
                    )
                    rv.adapter = adapter

                    val shimmerView = LayoutInflater.from(_self.baseActivity)
                        .inflate(R.layout.layout_app_block_onboarding_apps_shimmer, null, false)
                    val shimmer = shimmerView as ShimmerFrameLayout
                    shimmer.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f
                    )
                    _self.shimmerOverlay = shimmer

                    // Shimmer and list share the same parent and the same weight
                    val wrapper = LinearLayout(_self.baseActivity)
                    wrapper.orientation = LinearLayout.VERTICAL
                    wrapper.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // The order of addView calls sets the vertical order: insight card, search
                    // header, shimmer, then list.
                    wrapper.addView(insight)
                    wrapper.addView(header)
                    wrapper.addView(shimmer)
                    wrapper.addView(rv)
                    content.addView(wrapper)
                    _self.onboardingAdapter = adapter

                    _self.headerToggleIcon = header.findViewById(R.id.fab_iv_master_toggle)
                    header.findViewById<AutoSetText>(R.id.fab_tv_master_label)?.text =
                        SRMapper.instance.getStringValue(_self.baseActivity, R.string.SBUA2035)
                    header.findViewById<View>(R.id.fab_ll_master)?.setOnClickListener(
                        ButtonActionListener(_self, 9)
                    )
                    val chipContainer = header.findViewById<LinearLayout>(R.id.fab_chip_container)
                    if (chipContainer != null) {
                        // Clearing both the chip views and chipAdapters first means a rebuild does
                        // not leave duplicate chips.
                        chipContainer.removeAllViews()
                        _self.chipAdapters.clear()
                        val inflater = LayoutInflater.from(_self.baseActivity)
                        val srMapper = SRMapper.instance
                        val ctx = _self.baseActivity
                        // The first chip has a null category and its own label; one chip per
                        // category follows.
                        _self.addOnboardingChip(chipContainer, inflater, adapter, null,
                            srMapper.getStringValue(ctx, R.string.SBUA1104))
                        // Enum entries compare by ordinal, so sorting with naturalOrder keeps the
                        // categories in declaration order.
                        for (cat in BlockAppCategory.entries.sortedWith(naturalOrder())) {
                            _self.addOnboardingChip(chipContainer, inflater, adapter, cat,
                                adapter.categoryLabel(cat))
                        }
                        _self.selectAppChip(adapter.selectedCategory())
                    }
                    header.findViewById<View>(R.id.fab_fl_search)?.setOnClickListener(
                        ActionClickListener(_self, adapter, 16)
                    )
                    _self.updateHeaderToggle()

                    // Each build increments stepCounter and hands the new value to the runnable
                    // posted when loading finishes, so that runnable knows which build started the
                    // load.
                    val loadId = ++_self.stepCounter
                    ShimmerHelper.INSTANCE.showShimmer(shimmer)
                    // The list is hidden and marked not fully loaded while the shimmer shows,
                    // until the posted runnable receives the loaded items.
                    rv.visibility = View.GONE
                    adapter.setListFullyLoaded(false)
                    // The app snapshot is taken on loadExecutor, and the result goes back through
                    // uiHandler, so views are only touched in the posted runnable.
                    _self.loadExecutor.execute {
                        val items = AppListCache.snapshot(_self.baseActivity, BlockScheduleRepository.blockedPackageSet())
                        _self.uiHandler.post(ShimmerStopRunnable(loadId, _self, shimmer, rv, adapter, items))
                    }
                }
            }
            9 -> {
                val _self = first as AppBlockFragment
                val newSet = second as kotlin.collections.Set<String>
                // A detached or hidden fragment skips the sync, so the new set is dropped and not
                // applied later by this task.
                if (!_self.isAdded || _self.isHidden) return
                val syncedToggleVisuals = _self.appAdapter.syncBlockedFlags(newSet)
                // The master toggle is redrawn only when syncBlockedFlags returns true.
                if (syncedToggleVisuals) {
                    _self.updateMasterToggle()
                }
            }
            10 -> {
                val editText = first as EditText
                val _self = second as SearchDialog
                // Focus is requested before showSoftInput because the input method is shown for
                // the focused view; if the service is not an InputMethodManager, no keyboard is
                // requested.
                editText.requestFocus()
                val imm = _self.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                    as? android.view.inputmethod.InputMethodManager
                imm?.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }
            11 -> (first as BlockScreenSecurityController).run {
                val view = second as View
                LockScreenChromeLayout.apply(
                    rootView,
                    if (context is BlockScreenActivity) {
                        LockScreenPresentation.TranslucentActivity
                    } else {
                        LockScreenPresentation.OverlayDialog
                    },
                    if (app.lock.security.SecurityController.isFingerPrintMode.value) SecurityChromeMode.Fingerprint
                    else if (app.preferences.AppPreferences2.instance.getLockscreen_lockType(context) == app.lock.security.SecurityType.Pattern.no) SecurityChromeMode.Pattern
                    else SecurityChromeMode.Pin,
                    view
                )
                // The PIN layout is measured again only after the chrome has been applied, so it
                // works from the new layout.
                PinLayoutHelper.remeasurePinLayout()
            }
            12 -> (first as com.syvinor.applock.business.appblock.ui.AppBlockView).run {
                val target = second as View
                // An inactive view leaves the target untouched.
                if (!active) {
                    return@run
                }
                val height = getNavigationBarHeight(target)
                val params = target.layoutParams
                // Layout params are assigned only when the height really changes, since setting
                // them on a view requests a new layout; a view with null params is skipped.
                if (params != null && params.height != height) {
                    params.height = height
                    target.layoutParams = params
                }
            }
            13 -> (first as SourcePeriod).run {
                val newSeekMap = second as SeekMap
                // -9223372036854775807L marks an unset duration
                seekMap = if (streamMetadata != null) UnseekableSeekMap(-9223372036854775807L) else newSeekMap
                durationUs = newSeekMap.durationUs
                // Live means the length is unknown and the seek map has no duration; for example,
                // lengthKnown false with an unset duration gives isLive true and dataType 7, and
                // any other case gives 1.
                isLive = !lengthKnown && newSeekMap.durationUs == -9223372036854775807L
                dataType = if (isLive) 7 else 1
                (listener as ProgressiveSource).onSourceInfoRefreshed(durationUs, newSeekMap.isSeekable, isLive)
                // finishPrepare runs only on the first seek map, so later refreshes only update
                // the fields and notify the listener.
                if (!prepared) finishPrepare()
            }
            14 -> (first as PriorityThreadFactory).run {
                val runnable = second as Runnable
                // Thread priority and the StrictMode policy apply to the calling thread, so they
                // are set here, on the thread that then runs the task.
                android.os.Process.setThreadPriority(priority)
                val policy = threadPolicy
                if (policy != null) StrictMode.setThreadPolicy(policy)
                runnable.run()
            }
            15 -> (first as java.util.concurrent.Callable<*>).run {
                val future = second as SettableTaskFuture
                // Any Exception from call() completes the future exceptionally; Errors are not
                // caught and propagate to the runner's thread.
                try {
                    val result = call()
                    future.set(result)
                } catch (e: Exception) {
                    future.setException(e)
                    return
                }
            }
            16 -> (first as LimitedExecutor).run {
                val runnable = second as Runnable
                val permits = semaphore
                // The permit is released and runNext is called in finally, so a task that throws
                // still frees its slot; release happens before runNext.
                try {
                    runnable.run()
                } finally {
                    permits.release()
                    runNext()
                }
            }
            17 -> (first as ImageReaderAdapter).run {
                val listener = second as c2_2
                // The listener is told that images are available and receives the reader itself as
                // the source.
                listener.onImageAvailable(this)
            }
            18 -> (first as CameraX).run {
                val completer = second as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
                // The completer is set to null whether or not f is non-null, so a waiter on the
                // future is always completed.
                if (f != null) {
                    if (d is CameraExecutor) {
                        val executorService = (d as CameraExecutor)
                        // The executor is shut down under its own lock and only if it is not
                        // already shut down.
                        synchronized(executorService.lock) {
                            if (!executorService.executor.isShutdown) {
                                executorService.executor.shutdown()
                            }
                        }
                    }
                    f!!.quit()
                }
                completer.set(null)
            }
            19 -> (first as ClosableSurface).run {
                val request = second as ClosableSurface?
                safeClose()
                if (request != null) {
                    request.safeClose()
                }
            }
            20 -> (first as PictureTaker).run {
                val executor = second as java.util.concurrent.Executor
                // A picture is taken with only the executor supplied; the other two arguments are
                // null.
                takePicture(null, executor, null)
            }
            21 -> (first as ImageProcessorReader).run {
                val listener = second as c2_2
                listener.onImageAvailable(this)
            }
            22 -> (first as SurfaceRequestHandler).run {
                val request = second as SurfaceRequest
                onSurfaceRequested(request)
            }
            23 -> (first as AudioEventDispatcher).run {
                val decoderName = second as String
                (Nullness.castNonNull(listener) as com.google.android.exoplayer2.e0_2).onAudioDecoderReleased(decoderName)
            }
            24 -> (first as android.media.AudioTrack).run {
                val releasedConditionVariable = second as BlockingCondition
                // The condition is opened in finally, so a thread waiting on it is released even
                // if flush or release throws.
                try {
                    flush()
                    release()
                } finally {
                    releasedConditionVariable.open()
                    // Under the shared lock the counter is decremented, and when it reaches 0 the
                    // shared field is shut down and set to null.
                    synchronized (DefaultAudioSink.e0) {
                        if (--DefaultAudioSink.g0 == 0) {
                            DefaultAudioSink.f0.shutdown()
                            DefaultAudioSink.f0 = null
                        }
                    }
                }
            }
            25 -> CalCpt.f(
                first as CalCpt,
                second as java.util.HashMap<*, *>
            )
            26 -> (first as FingerPrintHelper).run {
                val activity = second as androidx.fragment.app.FragmentActivity
                // The task stops if the activity is finishing or destroyed, or if no
                // authentication is scheduled.
                if (activity.isFinishing || activity.isDestroyed || !FingerPrintHelper.authScheduled) return@run
                // The flag is cleared before beginAuth, so one scheduled request starts
                // authentication at most once.
                FingerPrintHelper.authScheduled = false; beginAuth(activity)
            }
            27 -> {
                val _self = first as SettingActivity
                val uri = second as Uri
                // pendingRefresh is cleared after the save finishes, and the save result is then
                // handed to ResultRunnable on the UI thread.
                val saved = UriSaver.save(_self, uri)
                _self.pendingRefresh = false
                _self.runOnUiThread(ResultRunnable(11, _self, saved))
            }
            28 -> (first as CaptureRequestHandle).run {
                val result = second as CaptureOutput
                // Kind 28 delivers the final capture output, while every kind not listed above is
                // treated as a postview bitmap.
                callback.onFinalResult(result)
            }
            else -> (first as CaptureRequestHandle).run {
                val result = second as android.graphics.Bitmap
                callback.onPostviewBitmapAvailable(result)
            }
        }
    }
}
