// Reaches internal members of the Facebook SDK.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch

import android.os.Bundle
import android.util.Log
import com.google.android.exoplayer2.drm.DefaultDrmSession
import cameracompat.AvailabilityCallbackWrapper
import cameracompat.CameraApiCompat
import com.prilatec.sdk.BMBaseAd
import com.amazon.aps.ads.activity.ApsInterstitialActivity
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.UserDataStore
import com.facebook.internal.Utility
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerImplInternal
import com.google.android.exoplayer2.d2_2
import com.google.android.exoplayer2.p2_2
import com.mbridge.msdk.config.component.asy.AsyCpt
import com.mbridge.msdk.config.component.midi.MidiCpt
import com.mbridge.msdk.config.component.style.StyleCpt
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard as EventStore
import androidx.media3.common.util.Log as PlayerLog
import scheduling.ContextScheduler
import scheduling.GuardedTask
import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils as SensitiveDataChecker
import viewtracking.ClickableViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener as ViewClickListener
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy as ViewHierarchy
import com.facebook.appevents.internal.AppEventUtility as ViewUtils
import java.util.concurrent.Future

// Runs one of several deferred tasks on [payload], selected by [kind].
class DispatchRunnable(@JvmField val payload: Any?, @JvmField val kind: Int) : Runnable {
  /**
   * kind picks both the cast applied to payload and the action taken; a payload of the wrong type
   * for its kind throws ClassCastException, and any kind outside 0 to 28 falls through to the last
   * branch.
   */
  override fun run() { when (kind) {
    0 -> {
      val reference = payload as SessionReference
      // The released flag makes the release happen at most once: the session is released, the
      // reference is dropped from its manager's list, and only then is the flag set.
      if (!reference.released) {
        val session = reference.session
        // A null session skips the release call but still removes the reference and marks it
        // released.
        session?.release(reference.dispatcher)
        reference.manager.references.remove(reference)
        reference.released = true
      }
    }
    1 -> (payload as DefaultDrmSession).release(null)
    2 -> {
      val observer = payload as ClickableViewObserver
      // If the crash shield has already flagged the observer class, the whole task is skipped.
      if (!CrashShieldHandler.isObjectCrashing(ClickableViewObserver::class.java)) {
        try {
          try {
            // The reference is read twice, and both results are checked for null before any view
            // is touched.
            val rootView = ViewUtils.getRootView(observer.activityReference.get())
            val activity = observer.activityReference.get()
            if (rootView != null && activity != null) {
              for (view in ViewHierarchy.getAllClickableViews(rootView)) {
                // Views flagged as sensitive user data are skipped, so no listener is ever
                // attached to them.
                if (SensitiveDataChecker.isSensitiveUserData(view)) {
                  continue
                }
                val text = ViewHierarchy.getTextOfViewRecursively(view)
                // Only views whose collected text is 1 to 300 characters long get a listener; for
                // example, a view with empty text or a 301-character label is left alone.
                if (text.length > 0 && text.length <= 300) {
                  ViewClickListener.attachListener(view, rootView, activity.localClassName)
                }
              }
            }
          } catch (e: Exception) {
            // Failures while attaching click listeners are ignored.
          }
        } catch (e: Throwable) {
          // The outer catch takes any Throwable that escaped the inner one, such as an Error, and
          // hands it to the crash shield for this class.
          CrashShieldHandler.handleThrowable(e, ClickableViewObserver::class.java)
        }
      }
    }
    3 -> CameraApiCompat.onCameraAccessPrioritiesChanged((payload as AvailabilityCallbackWrapper).wrappedCallback)
    4 -> {
      val scheduler = payload as ContextScheduler
      val guard = scheduler.guard
      // Runs a GuardedTask for this scheduler inside the guard's critical section.
      val task = GuardedTask(scheduler, 2)
      (guard as EventStore).runCriticalSection(task)
    }
    // Kinds 5 through 14 each cast payload and pass it to one member of that type, with no checks
    // or error handling here, so any exception propagates to the caller of run.
    5 -> (payload as BMBaseAd).handleParseFailed()
    6 -> ApsInterstitialActivity.b(payload as ApsInterstitialActivity)
    7 -> AppLovinFullscreenActivity.d(payload as AppLovinFullscreenActivity)
    8 -> MessagingServiceImpl.d(payload as CommunicatorMessageImpl)
    9 -> com.applovin.impl.sdk.b_2.a(payload as com.applovin.impl.sdk.b_2)
    10 -> com.applovin.impl.sdk.g_2.a(payload as com.applovin.impl.sdk.g_2)
    11 -> com.applovin.impl.sdk.network.b_2.d(payload as com.applovin.impl.sdk.network.b_2)
    12 -> MaxNativeAdView.c(payload as MaxNativeAdView)
    13 -> MaxAdPlacer.c(payload as MaxAdPlacer)
    14 -> (payload as com.facebook.j_2).a()
    15 -> {
      val reason = payload as FlushReason
      // The flush runs only while the crash shield has not flagged the queue class, and any
      // Throwable it raises goes to the shield instead of propagating.
      if (!CrashShieldHandler.isObjectCrashing(AppEventQueue::class.java)) {
        try {
          AppEventQueue.flushAndWait(reason)
        } catch (e: Throwable) {
          CrashShieldHandler.handleThrowable(e, AppEventQueue::class.java)
        }
      }
    }
    16 -> {
      val bundle = payload as Bundle
      // As with the flush, the crash shield can skip this branch entirely or absorb any Throwable
      // thrown while the bundle is applied.
      if (!CrashShieldHandler.isObjectCrashing(UserDataStore::class.java)) {
        try {
          // An uninitialized store logs a warning and is initialized before the bundle is applied.
          // The store's own entry point runs these steps (init check, hashing, writing both maps)
          // on the SDK's analytics executor; its private steps are not reachable by name.
          UserDataStore.setUserDataAndHash(bundle)
        } catch (e: Throwable) {
          CrashShieldHandler.handleThrowable(e, UserDataStore::class.java)
        }
      }
    }
    17 -> (payload as com.facebook.internal.r_2).onCompleted()
    18 -> (payload as com.facebook.appevents.j_2).onError()
    19 -> {
      val message = payload as d2_2
      try {
        // A playback exception is logged and then rethrown wrapped in RuntimeException, so the
        // failure still reaches the thread running this task instead of being swallowed.
        ExoPlayerImplInternal.b(message)
      } catch (e: ExoPlaybackException) {
        PlayerLog.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
        throw RuntimeException(e)
      }
    }
    20 -> (payload as p2_2).b()
    // cancel(false) stops a future that has not started yet but does not interrupt a thread that
    // is already running it.
    21 -> (payload as Future<*>).cancel(false)
    // Kinds 22 through 28 and the fallback branch forward payload to one member of the cast type
    // in the same unchecked way.
    22 -> AsyCpt.f(payload as AsyCpt)
    23 -> com.mbridge.msdk.config.component.common.network.connect.socket.c_2.a(payload as com.mbridge.msdk.config.component.common.network.connect.socket.c_2)
    24 -> (payload as com.mbridge.msdk.config.component.common.network.retry.c_2).b()
    25 -> com.mbridge.msdk.config.component.info.provider.subprovider.b_2.a(payload as com.mbridge.msdk.config.component.info.provider.subprovider.b_2)
    26 -> MidiCpt.i(payload as MidiCpt)
    27 -> com.mbridge.msdk.config.component.status.b_2.a(payload as com.mbridge.msdk.config.component.status.b_2)
    28 -> StyleCpt.g(payload as StyleCpt)
    else -> MoreOfferContainerView.b(payload as MoreOfferContainerView)
  } }

  /**
   * Fixes kind to 19 and stores only the message as payload; the player argument is accepted but
   * not kept.
   */
  constructor(@Suppress("UNUSED_PARAMETER") playerInternal: ExoPlayerImplInternal, message: d2_2) : this(message, 19)
}
