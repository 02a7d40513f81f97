/*
 * Bundles a target object and an integer code into one Runnable so that many different deferred
 * jobs can share a single class. run() switches on kind, casts target to the type that branch
 * expects, and performs that job on it. Tasks share no state beyond the target each one holds, so
 * the thread and order in which they run are set entirely by whoever posts them. A target whose
 * type does not match its kind fails with ClassCastException only when run() executes, not when
 * the task is built.
 */
package app.tasks

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.hardware.camera2.CameraDevice
import android.view.MotionEvent
import android.view.View
import androidx.activity.ReportFullyDrawnExecutorCompat
import androidx.activity.FullyDrawnReporterCompat as FullyDrawnReporter
import androidx.camera.camera2.internal.e_2
import androidx.camera.camera2.internal.f_2
import androidx.camera.camera2.internal.g_2
import androidx.camera.lifecycle.ProcessCameraProviderCompat as ProcessCameraProvider
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.compose.ui.platform.y_2
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ProcessLifecycleOwnerCompat as ProcessLifecycleOwner
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoPlayerImplInternalCompat as ExoPlayerImplInternal
import androidx.media3.exoplayer.PlayerMessage
import androidx.media3.exoplayer.o2_2
import androidx.room.s_2
import androidx.work.CoroutineWorkerCompat as CoroutineWorker
import com.google.android.material.animation.AnimationUtils as Interpolators
import app.animation.ViewFadeListener
import app.audio.SilenceListener
import app.audio.SilenceSkipper
import app.camera.CameraCallback
import app.camera.CameraOperation
import app.camera.CaptureSessionImpl
import app.camera.PinTextWatcher
import app.camera.SessionCloser
import app.core.ClearableCache
import app.core.CompletionListener
import androidx.media3.common.util.Log as PlayerLog
import app.video.VideoSurfaceHolder
import app.views.ViewRef
import com.google.android.material.internal.MultiViewUpdateListener as AlphaAnimations
import com.google.android.material.internal.ToolbarUtils as ToolbarViews
import com.google.android.exoplayer2.e0_2
import com.google.android.material.search.SearchBarCompat as SearchBar
import com.google.android.material.search.b_2
import com.google.common.util.concurrent.ListenableFuture as g1_2

/**
 * Runs one of several deferred actions on [target], chosen by [kind].
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * Builds a kind-16 task with the message itself as target, so branch 16 can hand it straight
     * to deliverMessage.
     */
    constructor(player: ExoPlayerImplInternal, message: PlayerMessage) : this(message, kind = 16)

    override fun run() {
        // Codes 0 through 28 each have their own branch; any other value, negative ones included,
        // falls through to the CameraCallback dispatch at the end.
        when (kind) {
            0 -> (target as CompletionListener).onCompleted()
            1 -> (target as SurfaceListener).onSurfaceNotInUse()
            2 -> {
                val netWarn = target as SilenceSkipper
                // Notifies only once the accumulated value reaches 300000 in whatever unit
                // skippedDuration holds: 299999 does nothing, while 300000 notifies and resets to
                // zero, so the next notification needs another full 300000.
                if (netWarn.skippedDuration >= 300_000L) {
                    (netWarn.listener as SilenceListener).onSilenceSkipped()
                    netWarn.skippedDuration = 0L
                }
            }
            3 -> {
                val adapter = target as VideoSurfaceHolder
                // The surface is read into a local before it is cleared, so listeners still
                // receive the live object and it can be released afterwards.
                val surface = adapter.surface
                surface?.let {
                    for (callback in adapter.listeners) {
                        (callback as e0_2).onVideoSurfaceDestroyed(it)
                    }
                }
                // The texture and surface are both released before their fields are nulled; a
                // later run then sees null, skips the listener loop and releases nothing twice.
                adapter.surfaceTexture?.release()
                surface?.release()
                adapter.surfaceTexture = null
                adapter.surface = null
            }
            4 -> {
                val bar = target as SearchBar
                // Every listener held in the set's list is told the animation has started before
                // any animator is built.
                val set = bar.i0
                for (animationListener in set.a) {
                    animationListener.onAnimationStart()
                }
                val menuView: View = bar.textView
                val v: View? = bar.centerView
                val v2: View? = ToolbarViews.getSecondaryActionMenuItemView(bar)
                val divider: AnimatorSet = AnimatorSet()
                // This set holds the text fade-in and, when present, the secondary view's fade-in;
                // it waits 250 before starting and each fade lasts 250.
                divider.startDelay = 250L
                val labelTextView = ValueAnimator.ofFloat(0.0f, 1.0f)
                labelTextView.addUpdateListener(AlphaAnimations.alphaListener(menuView))
                labelTextView.interpolator = Interpolators.LINEAR_INTERPOLATOR
                labelTextView.duration = 250L
                divider.play(labelTextView)
                if (v2 != null) {
                    val historyRecyclerView = ValueAnimator.ofFloat(0.0f, 1.0f)
                    historyRecyclerView.addUpdateListener(AlphaAnimations.alphaListener(v2))
                    historyRecyclerView.interpolator = Interpolators.LINEAR_INTERPOLATOR
                    historyRecyclerView.duration = 250L
                    divider.play(historyRecyclerView)
                }
                divider.addListener(b_2(set))
                // The set is stored on set.d before anything starts, so other code holding set can
                // reach the running animation.
                set.d = divider
                // The views are forced fully transparent here, so each fade runs from 0 to 1
                // rather than jumping from their current alpha.
                menuView.alpha = 0.0f
                if (v2 != null) {
                    v2.alpha = 0.0f
                }
                if (v != null) {
                    v.alpha = 0.0f
                    v.visibility = View.VISIBLE
                    val valueAnimator2 = ValueAnimator.ofFloat(0.0f, 1.0f)
                    valueAnimator2.addUpdateListener(AlphaAnimations.alphaListener(v))
                    valueAnimator2.interpolator = Interpolators.LINEAR_INTERPOLATOR
                    // When set.h is true the center view waits 500, fades in over 250, then the
                    // fade-out waits 750 and runs 250, so it is gone by 1750; when h is false the
                    // fade-in is instant and the fade-out ends at 1000.
                    valueAnimator2.duration = if (set.h) 250L else 0L
                    valueAnimator2.startDelay = if (set.h) 500L else 0L
                    val valueAnimator3 = ValueAnimator.ofFloat(1.0f, 0.0f)
                    valueAnimator3.addUpdateListener(AlphaAnimations.alphaListener(v))
                    valueAnimator3.interpolator = Interpolators.LINEAR_INTERPOLATOR
                    valueAnimator3.duration = 250L
                    valueAnimator3.startDelay = 750L
                    val animatorSet2 = AnimatorSet()
                    animatorSet2.playSequentially(valueAnimator2, valueAnimator3)
                    set.e = animatorSet2
                    // The fade listener is given the deferred set, which this branch only starts
                    // directly in the else arm when there is no center view.
                    animatorSet2.addListener(ViewFadeListener(v, divider))
                    animatorSet2.start()
                } else {
                    divider.start()
                }
            }
            5 -> {
                val callback = target as ReportFullyDrawnExecutorCompat
                // Runs the stored action at most once, because it is nulled right after; a second
                // run finds null and does nothing.
                val f0 = callback.b
                if (f0 != null) {
                    f0.run()
                    callback.b = null
                }
            }
            6 -> androidx.activity.n_2.a(target as androidx.activity.n_2)
            7 -> {
                val helper = target as FullyDrawnReporter
                // The flag updates and the check happen under helper.c, so the callback and
                // fullyDrawnReported() fire only while d is 0 and f is false at that moment.
                synchronized(helper.c) {
                    helper.e = false
                    if (helper.d == 0 && !helper.f) {
                        helper.b.invoke()
                        helper.fullyDrawnReported()
                    }
                }
            }
            8 -> (target as e_2).onOpenAvailable()
            9 -> (target as f_2).onConfigureAvailable()
            10 -> (target as g1_2<*>).cancel(true)
            11 -> {
                val processCameraProvider = target as ProcessCameraProvider
                processCameraProvider.unbindAll()
                // unbindAll() comes first; then each key's b is passed to l under the repository
                // lock.
                val cameraRepository = processCameraProvider.e
                synchronized(cameraRepository.a) {
                    // The keys are copied into a new HashSet, so the loop walks a snapshot and any
                    // change l makes to c cannot disturb it.
                    val it = HashSet(cameraRepository.c.keys).iterator()
                    while (it.hasNext()) {
                        cameraRepository.l(it.next().b)
                    }
                }
            }
            12 -> androidx.compose.material.ripple.h_2.a(target as androidx.compose.material.ripple.h_2)
            13 -> {
                val androidComposeView = target as AndroidComposeView
                // s0 is cleared before the checks, so it is already false even when one of the two
                // checks below throws.
                androidComposeView.s0 = false
                // m0 must be set when this task runs; a null value throws NullPointerException
                // here.
                val motionEvent = androidComposeView.m0!!
                // Only a stored hover-exit event may be passed on; any other action means the
                // pending event was replaced, and the task throws instead of dispatching it.
                if (motionEvent.actionMasked != MotionEvent.ACTION_HOVER_EXIT) {
                    throw IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.")
                }
                androidComposeView.l(motionEvent)
            }
            14 -> {
                val accessibilityDelegate = target as AndroidComposeViewAccessibilityDelegateCompat
                // Layout runs first so the semantics tree that is read next reflects the current
                // layout rather than the stale one.
                accessibilityDelegate.d.measureAndLayout()
                val d1 = accessibilityDelegate.d
                // The current root is compared against v, the copy kept from the previous run,
                // before that copy is replaced at the end of this branch.
                accessibilityDelegate.r(d1.semanticsOwner.unmergedRootSemanticsNode, accessibilityDelegate.v)
                accessibilityDelegate.sendSemanticsPropertyChangeEvents(accessibilityDelegate.d())

                val set = accessibilityDelegate.t
                for (it in set) {
                    val semanticsNode = accessibilityDelegate.d()[it]?.semanticsNode
                    // Tracked ids whose node has disappeared or lost its pane title are dropped
                    // and reported with code 32, taking the title from u, the snapshot kept from
                    // the previous run.
                    if (semanticsNode == null || !y_2.hasPaneTitle(semanticsNode)) {
                        set.remove(it)
                        val id: Int = it
                        val semanticsConfiguration = accessibilityDelegate.u[it]?.unmergedConfig
                        val pane = semanticsConfiguration?.getOrNull(SemanticsProperties.PaneTitle)
                        accessibilityDelegate.p(id, 32, pane)
                    }
                }
                // The old snapshots are only discarded after the loop above has read them.
                accessibilityDelegate.u.clear()
                for (entry in accessibilityDelegate.d().entries) {
                    val hasPaneTitle = y_2.hasPaneTitle(entry.value.semanticsNode)
                    // add() returns false for ids already tracked, so code 16 is sent once per
                    // pane title when it first appears, not again on later runs.
                    if (hasPaneTitle && set.add(entry.key)) {
                        accessibilityDelegate.p(
                            entry.key,
                            16,
                            entry.value.semanticsNode.unmergedConfig.get(SemanticsProperties.PaneTitle)
                        )
                    }
                    // Every current node is copied into u, giving the next run a baseline to diff
                    // against.
                    accessibilityDelegate.u[entry.key] =
                        AndroidComposeViewAccessibilityDelegateCompat.SemanticsNodeCopy(
                            entry.value.semanticsNode,
                            accessibilityDelegate.d()
                        )
                }
                accessibilityDelegate.v =
                    AndroidComposeViewAccessibilityDelegateCompat.SemanticsNodeCopy(
                        d1.semanticsOwner.unmergedRootSemanticsNode,
                        accessibilityDelegate.d()
                    )
                // w is cleared only after every event above has been sent.
                accessibilityDelegate.w = false
            }
            15 -> {
                val provider = target as ProcessLifecycleOwner
                // Pause is dispatched before stop, keeping lifecycle events in their normal order.
                provider.dispatchPauseIfNeeded()
                provider.dispatchStopIfNeeded()
            }
            16 -> {
                val player = target as PlayerMessage
                try {
                    ExoPlayerImplInternal.deliverMessage(player)
                } catch (e: ExoPlaybackException) {
                    PlayerLog.e(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    // The checked playback error is logged and then rethrown unchecked, so the
                    // failure surfaces on the thread running this task.
                    throw RuntimeException(e)
                }
            }
            17 -> (target as o2_2).b()
            18 -> {
                val accountsRepository = target as s_2
                // All three resets happen under lock o, so no other holder of that lock sees h
                // cleared while the trigger state or i is still unchanged.
                synchronized(accountsRepository.o) {
                    accountsRepository.h = false
                    accountsRepository.j.resetTriggerState()
                    accountsRepository.i?.close()
                }
            }
            19 -> {
                val worker = target as CoroutineWorker
                // Cancels f only when g is already cancelled; otherwise the task does nothing.
                if (worker.g.isCancelled) {
                    worker.f.cancel()
                }
            }
            // GONE removes the view from layout as well as hiding it.
            20 -> (target as ViewRef).view.visibility = View.GONE
            21 -> (target as CameraOperation).perform()
            22 -> (target as CameraDevice).close()
            23 -> {
                val x = target as SessionCloser
                // getAndSet makes only the first run post the close work to the camera executor;
                // every later run on the same SessionCloser is a no-op.
                if (!x.closed.getAndSet(true)) {
                    x.owner.camera.executor.execute(g_2(x, 0))
                }
            }
            24 -> (target as PinTextWatcher).executePostCapture()
            25 -> (target as ClearableCache).clear()
            26 -> {
                val queue = target as androidx.camera.camera2.internal.n_2
                val a3 = queue.a
                synchronized(a3) {
                    // An empty list is skipped. Otherwise it is handed to d and cleared even when
                    // d throws, so the same items are never delivered twice.
                    if (!queue.b.isEmpty()) {
                        try {
                            queue.d(queue.b)
                        } finally {
                            queue.b.clear()
                        }
                    }
                }
            }
            27 -> {
                // Sessions are notified in the set's insertion order; an element that is not a
                // CaptureSessionImpl throws ClassCastException partway through the loop.
                for (session in target as LinkedHashSet<*>) {
                    val sessionImpl = session as CaptureSessionImpl
                    sessionImpl.stateCallback.onClosed(sessionImpl)
                }
            }
            28 -> {
                val session = target as CaptureSessionImpl
                // The session is passed to its own onSessionFinished as the argument.
                session.onSessionFinished(session)
            }
            else -> CameraCallback.dispatch(target as CameraCallback)
        }
    }
}
