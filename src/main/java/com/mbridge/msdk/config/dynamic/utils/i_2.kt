package com.mbridge.msdk.config.dynamic.utils

import a8.j0_2

import android.os.Build
import android.view.View
import android.view.Window

import androidx.core.view.WindowInsetsControllerCompat
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.listen
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.internal.ads.pc0
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.Aq
import com.inmobi.media.C0
import com.inmobi.media.Ej
import com.inmobi.media.Jj
import com.inmobi.media.W2
import com.inmobi.media.e5_2
import com.inmobi.media.p2_2
import com.inmobi.media.r6_2
import com.inmobi.media.v9_2
import com.mbridge.msdk.out.strategy.component.NativeComponentStrategy
import com.moloco.sdk.acm.eventprocessing.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.J
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.blur.b_2
import com.syvinor.applock.R
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.billing.Billing.RestoreResult
import com.syvinor.applock.billing.promo.ProPromoHeroMotionView
import com.syvinor.applock.feature.docviewer.adapter.PptSlideAdapter
import com.syvinor.applock.intro.IntroStartActivity

import app.ads.banner.BannerAdController
import app.block.ui.BlockScreenDialog
import app.config.RemoteConfigReader
import counter.PendingCounter

import app.callback.ResultCallback

import kotlinx.coroutines.Job

/**
 * Runnable that runs one of many small tasks, picked by a_5; b must be the type that case casts
 * to, or the cast throws ClassCastException.
 */
class i_2(
    @JvmField val b: Any,
    @JvmField val a_5: Int,
) : Runnable {

    override fun run() {
        when (a_5) {
            0 -> {
                f_2.a(b as f_2)
            }

            1 -> {
                NativeComponentStrategy.b(b as NativeComponentStrategy)
            }

            2 -> {
                m_2.b(b as m_2)
            }

            3 -> {
                J.c.a.a(b as J)
            }

            4 -> {
                b_2.c(b as b_2)
            }

            5 -> {
                val controller = b as BannerAdController
                // Cleared only if this controller is still the one in flight, so a later request
                // is not wiped by an earlier callback.
                if (AdRectPool.onDemandInFlight === controller) {
                    AdRectPool.onDemandInFlight = null
                }
            }

            6 -> {
                val token = b
                // Identity check: a runnable posted for an older token finds a newer one, or null,
                // and does nothing, so the pool is warmed once per current token.
                if (AdRectPool.screenOnToken === token) {
                    AdRectPool.screenOnToken = null
                    AdRectPool.warmPoolAfterScreenOn()
                }
            }

            7 -> {
                val executor = b as java.util.concurrent.ScheduledExecutorService
                RemoteConfigReader.sync()
                // Shut down after one sync, so any later runs of this executor are dropped and the
                // sync happens once.
                executor.shutdownNow()
            }

            8 -> {
                (b as android.widget.ImageView).drawable.let { drawable ->
                    (drawable as? android.graphics.drawable.Animatable)
                }?.start()
            }

            9 -> {
                val adapter = b as PptSlideAdapter
                adapter.applyPending(adapter.pendingItem)
                // Cleared after applying so the next change posts a fresh runnable instead of
                // assuming one is pending.
                adapter.pendingRunnable = null
            }

            10 -> {
                val counter = b as PendingCounter
                // Count changes are skipped once shutDown is set. Example: pendingCount 1 becomes
                // 0 and calls onPendingCleared; 0 becomes -1 and stores an error.
                synchronized(counter.lock) {
                    if (!counter.shutDown) {
                        val remaining = --counter.pendingCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                // More completions than expected: remember the error instead of throwing.
                                val error = IllegalStateException()
                                // Same lock as the outer block; JVM monitors are reentrant, so
                                // this does not deadlock.
                                synchronized(counter.lock) {
                                    counter.pendingError = error
                                }
                            } else {
                                counter.onPendingCleared()
                            }
                        }
                    }
                }
            }

            11 -> {
                val worker = b as ConstraintTrackingWorker
                // A cancelled worker is left alone; every other path ends by failing, retrying or
                // starting the delegate.
                if (!worker.future.isCancelled) {
                    val className = worker.inputData.getString(
                        "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"
                    )
                    val log = Logger.get()
                    // A missing or empty class name cannot be delegated, so the work fails rather
                    // than retrying.
                    if (className.isNullOrEmpty()) {
                        log.error(d8.a_2.a, "No worker to delegate to.")
                        d8.a_2.setFailed(worker.future)
                    } else {
                        worker.delegate = worker.workerFactory.createWorkerWithDefaultFallback(
                            worker.applicationContext,
                            className,
                            worker.f
                        )
                        if (worker.delegate == null) {
                            log.debug(d8.a_2.a, "No worker to delegate to.")
                            d8.a_2.setFailed(worker.future)
                        } else {
                            val workManagerImpl = WorkManagerImpl.getInstance(worker.applicationContext)
                            val workDatabase = workManagerImpl.workDatabase
                            val workSpec = workDatabase.workSpecDao().getWorkSpec(worker.id.toString())
                            // Without its stored spec the constraints cannot be checked, so the
                            // work fails.
                            if (workSpec == null) {
                                d8.a_2.setFailed(worker.future)
                            } else {
                                val workConstraintsTracker = WorkConstraintsTracker(
                                    workManagerImpl.trackers
                                )
                                val explicitWorkerJob = workConstraintsTracker.listen(
                                    workSpec,
                                    workManagerImpl.workTaskExecutor.taskCoroutineDispatcher,
                                    worker,
                                )
                                // Registered before the delegate starts, so the constraint
                                // listener job is cancelled (case 12) whenever the worker's future
                                // completes, on any path.
                                worker.future.addListener(
                                    i_2(explicitWorkerJob, 12),
                                    j0_2(),
                                )
                                if (workConstraintsTracker.areAllConstraintsMet(workSpec)) {
                                    log.debug(d8.a_2.a, "Constraints met for delegate $className")
                                    try {
                                        val delegate = worker.delegate!!
                                        val startWorkFuture = delegate.startWork()
                                        startWorkFuture.addListener(
                                            l0_2(worker, startWorkFuture, 7),
                                            worker.backgroundExecutor,
                                        )
                                    } catch (th: Throwable) {
                                        val message =
                                            "Delegated worker $className threw exception in startWork."
                                        log.debug(d8.a_2.a, message, th)
                                        // If worker.h is set, the failure counts as a retry rather
                                        // than a failure.
                                        synchronized(worker.g) {
                                            if (worker.h) {
                                                log.debug(
                                                    d8.a_2.a,
                                                    "Constraints were unmet, Retrying.",
                                                )
                                                d8.a_2.setRetry(worker.future)
                                            } else {
                                                d8.a_2.setFailed(worker.future)
                                            }
                                        }
                                    }
                                } else {
                                    log.debug(
                                        d8.a_2.a,
                                        "Constraints not met for delegate $className. Requesting retry.",
                                    )
                                    // Unmet constraints ask for a retry, not a failure, so the
                                    // work runs again later.
                                    d8.a_2.setRetry(worker.future)
                                }
                            }
                        }
                    }
                }
            }

            12 -> {
                val job = b as Job
                job.cancel(null)
            }

            13 -> {
                val settlingTracker = b as ch.h_2
                settlingTracker.c = false
                // Clears c first, so a new settle can be scheduled while this one runs.
                with(settlingTracker.e as SideSheetBehavior<View>) {
                    val viewDragHelper = j
                    // While the drag helper is still settling, the step is re-posted through a(b)
                    // and run returns; the check on h runs only once settling ends.
                    if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                        settlingTracker.a(settlingTracker.b)
                        return
                    }
                    // a(b) runs only when h equals 2.
                    if (h == 2) {
                        a(settlingTracker.b)
                    }
                }
            }

            14 -> {
                InMobiAudio.a(b as InMobiAudio)
            }

            15 -> {
                val callback = b as ResultCallback<RestoreResult?>
                // Always reports FAILED; the callback gets no other result from this path.
                callback.invoke(RestoreResult.FAILED)
            }

            16 -> {
                val view = b as ProPromoHeroMotionView
                view.startAnimation()
            }

            17 -> {
                val activity = b as IntroStartActivity
                // Safe call: when the view is not in the layout, nothing plays.
                activity.findViewById<LottieAnimationView>(R.id.ais_lav)?.playAnimation()
            }

            18 -> {
                val installations = b as com.google.firebase.installations.a_2
                installations.a(false)
            }

            19 -> {
                Aq.a(b as Aq)
            }

            20 -> {
                C0.a(b as C0)
            }

            21 -> {
                Ej.a(b as Ej)
            }

            22 -> {
                Jj.a(b as Jj)
            }

            23 -> {
                W2.a(b as W2)
            }

            24 -> {
                e5_2.a(b as e5_2)
            }

            25 -> {
                p2_2.a(b as p2_2)
            }

            26 -> {
                v9_2.a(b as r6_2)
            }

            27 -> {
                val layoutManager = b as CarouselLayoutManager
                layoutManager.v()
            }

            28 -> {
                with(b as BlockScreenDialog) { updateSizeIfChanged() }
            }

            else -> {
                // Every a_5 not listed above, including negatives, lands here, so b must be a
                // Window.
                val window = b as Window
                val decorView = window.decorView
                WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false)
                // Below API 30 the flag in systemUiVisibility is changed directly, since
                // Window.insetsController exists only from API 30.
                if (Build.VERSION.SDK_INT >= 30) {
                    val insetsController = window.insetsController
                    if (insetsController != null) {
                        pc0.x(insetsController, 0)
                    }
                } else {
                    // Clear the light status bar flag (0x2000).
                    val flags = window.decorView.systemUiVisibility and 0x2000.inv()
                    window.decorView.systemUiVisibility = flags
                }
            }
        }
    }
}
