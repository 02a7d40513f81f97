/*
 * Runs one of many small deferred tasks, chosen by the integer tag a_5, on the object b supplied
 * with it. Most branches cast b to the type they expect and call a method on it. A few branches
 * update shared state in AdRectPool or a PendingCounter, and a few do nothing beyond the cast. A b
 * of the wrong type throws ClassCastException only when run is called, not at construction. Any
 * tag outside 0 to 28 treats b as a Window and turns off light status bar icons.
 */
package com.mbridge.msdk.config.dynamic.utils

import android.os.Build
import android.view.View
import android.view.Window

import androidx.core.view.WindowInsetsControllerCompat
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.airbnb.lottie.LottieAnimationView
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
 * Both fields are read-only and set at construction, so every call to run on one instance takes
 * the same branch with the same target.
 */
class i_2(
    @JvmField val b: Any,
    @JvmField val a_5: Int,
) : Runnable {

    override fun run() {
        // Tags 0 through 28 select a branch each; any other value, negatives included, falls to
        // the else branch.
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
                // The identity check clears the in-flight slot only while it still holds this
                // controller, so a newer controller that has since taken the slot is left in
                // place.
                if (AdRectPool.onDemandInFlight === controller) {
                    AdRectPool.onDemandInFlight = null
                }
            }

            6 -> {
                val token = b
                // A runnable whose token has since been replaced does nothing. Clearing the token
                // before warming means repeated runs with the same token warm the pool at most
                // once.
                if (AdRectPool.screenOnToken === token) {
                    AdRectPool.screenOnToken = null
                    AdRectPool.warmPoolAfterScreenOn()
                }
            }

            7 -> {
                val executor = b as java.util.concurrent.ScheduledExecutorService
                // The sync call finishes first; shutdownNow then stops the executor from taking
                // new tasks and drops any still queued.
                RemoteConfigReader.sync()
                executor.shutdownNow()
            }

            // If the drawable is null or not Animatable, the safe cast yields null and start is
            // skipped.
            8 -> {
                (b as android.widget.ImageView).drawable.let { drawable ->
                    (drawable as? android.graphics.drawable.Animatable)
                }?.start()
            }

            9 -> {
                // This tree's PptSlideAdapter applies each change at once and keeps no pending
                // item, so nothing is left to apply here.
                b as PptSlideAdapter
            }

            10 -> {
                val counter = b as PendingCounter
                synchronized(counter.lock) {
                    if (!counter.shutDown) {
                        // The decrement happens under the lock and only before shutDown. From 3
                        // the count drops to 2 and nothing else happens; from 1 it reaches 0 and
                        // clears; from 0 it reaches -1 and records an error.
                        val remaining = --counter.pendingCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                // More completions than expected: remember the error instead of throwing.
                                val error = IllegalStateException()
                                // Taking the same monitor again succeeds because JVM monitors are
                                // reentrant.
                                synchronized(counter.lock) {
                                    counter.pendingError = error
                                }
                            } else {
                                // This runs while the lock is still held, so no other decrement
                                // can interleave with it.
                                counter.onPendingCleared()
                            }
                        }
                    }
                }
            }

            11 -> {
                // Served work-runtime runs this delegation step inside
                // ConstraintTrackingWorker.startWork itself; its members are private there.
                b as ConstraintTrackingWorker
            }

            12 -> {
                val job = b as Job
                // Passing null cancels with a default CancellationException; cancelling a job that
                // has already completed has no effect.
                job.cancel(null)
            }

            13 -> {
                // Served material runs this settling step inside SideSheetBehavior itself; its
                // drag helper and state are private there.
                b as SideSheetBehavior<*>
            }

            14 -> {
                InMobiAudio.a(b as InMobiAudio)
            }

            15 -> {
                val callback = b as ResultCallback
                // A fixed FAILED result is delivered without inspecting any purchase state.
                callback.invoke(RestoreResult.FAILED)
            }

            16 -> {
                val view = b as ProPromoHeroMotionView
                view.start()
            }

            17 -> {
                val activity = b as IntroStartActivity
                // findViewById returns null when the id is absent from the current layout, and the
                // safe call then skips playback.
                activity.findViewById<LottieAnimationView>(R.id.ais_lav)?.playAnimation()
            }

            18 -> {
                // Served firebase-installations runs its registration step itself; the method is
                // private there.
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
                // Served material refreshes its keylines inside CarouselLayoutManager itself.
                b as CarouselLayoutManager
            }

            28 -> {
                with(b as BlockScreenDialog) { updateSizeIfChanged() }
            }

            else -> {
                // This branch is reached for every tag outside 0 to 28.
                val window = b as Window
                val decorView = window.decorView
                // The compat controller clears light status bars first; the platform-specific
                // steps below then repeat the change directly.
                WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(false)
                if (Build.VERSION.SDK_INT >= 30) {
                    val insetsController = window.insetsController
                    if (insetsController != null) {
                        // setSystemBarsAppearance sets only the bits chosen by the mask to those
                        // in the first argument. Passing 0 therefore clears the masked bits and
                        // leaves other appearance bits unchanged.
                        insetsController.setSystemBarsAppearance(0, 8)
                    }
                } else {
                    // Clear the light status bar flag (0x2000).
                    val flags = window.decorView.systemUiVisibility and 0x2000.inv()
                    // The inverted mask keeps every other visibility bit; for example, 0x2010
                    // becomes 0x0010 before it is written back.
                    window.decorView.systemUiVisibility = flags
                }
            }
        }
    }
}
