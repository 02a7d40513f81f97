/*
 * Runs one deferred callback, chosen by the integer type given at construction, so one Runnable
 * class can be posted for many unrelated SDK and app callbacks. The two stored values are untyped.
 * Each branch casts them to the pair of types it expects, then either forwards them to another
 * method or runs inline logic: app event queuing and persisting, kit detection and player state
 * updates. Callers must pair each type code with values of matching types, because a mismatch
 * shows up only when run executes, as a ClassCastException.
 */
package app.task

import android.app.job.JobParameters
import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.media3.common.util.Assertions
import com.prilatec.sdk.AdEntry
import com.prilatec.sdk.BMAdInfo
import com.prilatec.sdk.BMBaseAd
import com.prilatec.sdk.DataParsingResult
import com.prilatec.sdk.adview.AdViewListener
import com.prilatec.sdk.adview.BMBanner
import com.amazon.aps.ads.util.adview.ApsAdViewImpl
import com.amazon.aps.ads.util.adview.ApsAdViewWebBridge
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.p2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.facebook.GraphResponse
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.f_2.FlushReason
import com.facebook.appevents.o_2
import com.facebook.appevents.f_2
import com.facebook.appevents.g_2
import com.facebook.appevents.InternalAppEventsLogger
import com.facebook.GraphRequestBatch
import com.facebook.internal.w_2
import com.facebook.GraphRequest
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.e2_2
import com.google.android.exoplayer2.g0_2
import com.google.android.exoplayer2.j0_2
import com.google.android.exoplayer2.v2_2
import com.google.common.collect.ImmutableCollection
import com.mbridge.msdk.config.component.load.LoadCpt
import com.mbridge.msdk.config.component.style.StyleCpt
import com.mbridge.msdk.config.component.wei.WeiCpt
import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as CrashGuard
import java.util.concurrent.TimeUnit

/**
 * title and onCallback are the two arguments for the branch that type selects, and their roles
 * differ per branch; in case 27 they are passed on in swapped order.
 */
class CallbackRunnable(
    val title: Any?,
    val onCallback: Any?,
    val type: Int
) : Runnable {

    /**
     * Each call performs exactly one branch and caches nothing, so running the same instance twice
     * repeats its side effects, such as a second jobFinished call.
     */
    override fun run() {
        when (type) {
            // needsReschedule is false, so the finished job is not queued again by the scheduler.
            0 -> (title as JobInfoSchedulerService).jobFinished(
                onCallback as JobParameters, false
            )
            1 -> BMBaseAd.runParsedResult(
                title as BMBaseAd, onCallback as DataParsingResult
            )
            2 -> BMBanner.runLoadClicked(
                title as AdViewListener, onCallback as BMAdInfo
            )
            3 -> BMBanner.runLoadSuccess(
                title as BMBanner, onCallback as AdEntry
            )
            4 -> ApsAdViewImpl.f(
                title as ApsAdViewImpl, onCallback as String
            )
            5 -> ApsAdViewWebBridge.a(
                title as ApsAdViewWebBridge, onCallback as String
            )
            6 -> AppLovinFullscreenActivity.e(
                title as AppLovinFullscreenActivity, onCallback as Long
            )
            7 -> AppLovinFullscreenActivity.f(
                title as AppLovinFullscreenActivity, onCallback as p2_2
            )
            8 -> com.applovin.impl.adview.a_2.a(
                title as com.applovin.impl.adview.a_2, onCallback as MotionEvent
            )
            9 -> com.applovin.impl.adview.a_2.s(
                title as com.applovin.impl.adview.a_2, onCallback as WebView
            )
            10 -> com.applovin.impl.adview.a_2.o(
                title as com.applovin.impl.adview.a_2, onCallback as AppLovinAd
            )
            11 -> com.applovin.impl.sdk.nativeAd.b_2.e(
                title as com.applovin.impl.sdk.nativeAd.b_2, onCallback as AppLovinNativeAdImpl
            )
            12 -> AppLovinAdapterAdViewListener.a(
                title as AppLovinAdapterAdViewListener, onCallback as AppLovinAd
            )
            13 -> {
                // title holds android.util.Pair entries that pair a per-request callback with its
                // response; onCallback is the batch whose own callbacks are notified afterwards.
                val callbacks = title as ArrayList<*>
                val requests = onCallback as GraphRequestBatch
                // Every per-request callback returns before any batch callback runs; an exception
                // thrown by one callback stops all later ones, including the batch callbacks.
                for (pair in callbacks) {
                    pair as Pair<*, *>
                    (pair.first as GraphRequest.Callback).onCompleted(pair.second as GraphResponse)
                }
                for (callback in requests.callbacks) {
                    (callback as GraphRequestBatch.Callback).onBatchCompleted(requests)
                }
            }
            14 -> {
                val accessTokenAppId = title as AccessTokenAppIdPair
                val appEvent = onCallback as AppEvent
                // While the crash guard has flagged f_2, the event is dropped with no error; any
                // throwable from queuing, flushing or scheduling is handed to the guard instead of
                // leaving run.
                if (!CrashGuard.isObjectCrashing(f_2::class.java)) {
                    try {
                        f_2.a.addEvent(accessTokenAppId, appEvent)
                        // Flush right away once more than 100 events are queued, otherwise schedule a delayed flush
                        if (AppEventsLogger.Companion.getFlushBehavior() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY
                            && f_2.a.getEventCount() > 100
                        ) {
                            f_2.flushAndWait(FlushReason.EVENT_THRESHOLD)
                        } else if (f_2.c == null) {
                            // A delayed task is scheduled only while c is null, so events arriving
                            // while c is set add to the queue without scheduling another task;
                            // with flush behavior EXPLICIT_ONLY even 500 queued events come here
                            // instead of flushing.
                            f_2.c = f_2.b.schedule(f_2.d, 15L, TimeUnit.SECONDS)
                        }
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(e, f_2::class.java)
                    }
                }
            }
            15 -> {
                val accessTokenAppId = title as AccessTokenAppIdPair
                val appEvents = onCallback as o_2
                if (!CrashGuard.isObjectCrashing(f_2::class.java)) {
                    try {
                        // Uses the same crash guard as case 14, so a failure while persisting is
                        // absorbed rather than rethrown.
                        g_2.persistEvents(accessTokenAppId, appEvents)
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(e, f_2::class.java)
                    }
                }
            }
            16 -> {
                val context = title as Context
                val logger = onCallback as InternalAppEventsLogger
                val bundle = Bundle()
                // classNames and keys are parallel arrays of 11 entries each: index i in both
                // refers to the same kit, and the loop range 0..10 covers every entry.
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                    "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                // One bit per kit class found on the classpath
                var bitmask = 0
                // Only ClassNotFoundException is swallowed; any other error from Class.forName
                // leaves run. Example: if only the core and billing client classes load, bits 0
                // and 9 give 1 + 512 = 513, and the bundle gets those two keys set to 1.
                for (i in 0..10) {
                    try {
                        Class.forName(classNames[i])
                        bundle.putInt(keys[i], 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // The event is logged only when the detected kits differ from the stored mask, so
                // later runs with the same classpath log nothing; if no kit is found, mask 0
                // equals the default, so nothing is logged even on the first run.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.logEventImplicitly("fb_sdk_initialize", null, bundle)
                }
            }
            17 -> {
                val statusCode = title as Int?
                val processedEvents = onCallback as MutableList<AppEvent>
                // Error handling runs only for status codes outside the set h_2.a, and a null code
                // is checked against that set too; the processed events and the constant 5 are
                // passed along.
                if (statusCode !in com.facebook.appevents.cloudbridge.h_2.a) {
                    com.facebook.appevents.cloudbridge.h_2.INSTANCE.`handleError$facebook_core_release`(
                        statusCode, processedEvents, 5
                    )
                }
            }
            18 -> (title as com.facebook.appevents.j_2).onSuccess(
                onCallback as w_2
            )
            19 -> {
                val player = title as g0_2
                val update = onCallback as j0_2.c_2
                // H counts outstanding acknowledgements, and the full update waits until it
                // reaches zero. Example: H of 3 with operationAcks 2 leaves 1, so only the
                // discontinuity and play-when-ready reason are recorded now.
                player.H -= update.operationAcks
                val pendingOperationAcks = player.H
                // I, J and K keep their values across partial updates, so the update that brings H
                // to zero still reports values recorded earlier.
                if (update.positionDiscontinuity) {
                    player.I = update.discontinuityReason
                    player.J = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    player.K = update.playWhenReadyChangeReason
                }
                if (pendingOperationAcks == 0) {
                    val timeline = update.playbackInfo.timeline
                    // Only a change from a non-empty to an empty timeline resets w0 and x0, to -1
                    // and 0.
                    if (!player.v0.timeline.isEmpty() && timeline.isEmpty()) {
                        player.w0 = -1
                        player.x0 = 0L
                    }
                    if (!timeline.isEmpty()) {
                        // The new timeline's child list must match player.o one to one, or
                        // checkState throws IllegalStateException; each entry of o then takes the
                        // child at the same index.
                        val timelines = (timeline as e2_2).h.asList()
                        Assertions.checkState(timelines.size == player.o.size)
                        for (i in timelines.indices) {
                            (player.o[i] as g0_2.a_2).b = timelines[i] as v2_2
                        }
                    }
                    var positionDiscontinuity = true
                    // This initial constant is passed on unchanged whenever no discontinuity is
                    // reported.
                    var discontinuityWindowStartPositionUs = -9223372036854775807L
                    if (player.J) {
                        // A discontinuity that leaves the position unchanged is not reported
                        if (update.playbackInfo.periodId == player.v0.periodId
                            && update.playbackInfo.discontinuityStartPositionUs == player.v0.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            // For a non-ad period the start is shifted by the period's position in
                            // its window. Example: an offset of 2,000,000 us and a start of
                            // 500,000 us give 2,500,000. Ad periods and empty timelines use the
                            // raw start.
                            if (!timeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                val playbackInfo = update.playbackInfo
                                val periodId = playbackInfo.periodId
                                val discontinuityStartPositionUs = playbackInfo.discontinuityStartPositionUs
                                val periodUid = periodId.periodUid
                                val period = player.n
                                timeline.getPeriodByUid(periodUid, period)
                                discontinuityWindowStartPositionUs =
                                    period.getPositionInWindowUs() + discontinuityStartPositionUs
                            } else {
                                discontinuityWindowStartPositionUs = update.playbackInfo.discontinuityStartPositionUs
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }
                    // J is cleared before x is called, so a recorded discontinuity is reported by
                    // at most one completed update.
                    player.J = false
                    player.x(
                        update.playbackInfo, 1, player.K, false, positionDiscontinuity, player.I,
                        discontinuityWindowStartPositionUs, -1, false
                    )
                }
            }
            20 -> (title as com.google.common.util.concurrent.w_2).n(
                onCallback as ImmutableCollection<*>
            )
            21 -> com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(
                title as com.mbridge.msdk.config.component.info.provider.subprovider.a_2,
                onCallback as com.mbridge.msdk.config.component.info.provider.listener.a_2
            )
            22 -> com.mbridge.msdk.config.component.info.provider.subprovider.e_2.b(
                title as com.mbridge.msdk.config.component.info.provider.subprovider.e_2,
                onCallback as com.mbridge.msdk.config.component.info.provider.listener.a_2
            )
            23 -> com.mbridge.msdk.config.component.info.provider.subprovider.e_2.a(
                title as com.mbridge.msdk.config.component.info.provider.subprovider.e_2,
                onCallback as Context
            )
            24 -> LoadCpt.f(
                title as LoadCpt, onCallback as String
            )
            25 -> StyleCpt.f(
                title as StyleCpt, onCallback as View
            )
            26 -> WeiCpt.f(
                title as WeiCpt, onCallback as com.mbridge.msdk.config.component.wei.model.a_2
            )
            // Arguments are passed in swapped order: onCallback first, then title.
            27 -> com.mbridge.msdk.setting.i_2.a(
                onCallback as String, title as com.mbridge.msdk.setting.i_2
            )
            28 -> com.moloco.sdk.internal.unity_bridge.internal.c_2.a(
                title as MolocoUnityShowCallback, onCallback as String
            )
            else -> com.moloco.sdk.internal.unity_bridge.internal.c_2.b.a(
                title as MolocoUnityShowCallback, onCallback as MolocoAdError
            )
        }
    }
}
