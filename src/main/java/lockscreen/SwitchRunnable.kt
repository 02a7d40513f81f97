package lockscreen

import analytics.AppEventSender
import analytics.CustomEventSender
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.GlUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.constraints.controllers.c_2
import app.callback.ResultCallback
import com.facebook.appevents.AppEvent
import com.google.common.collect.ImmutableList
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ui.LockScreenDialog
import com.syvinor.applock.business.main.ui.MainActivity
import com.vungle.ads.internal.util.p_2
import events.ListenerEvent
import app.home.MainActivityAction
import app.home.RailHintRunnable
import app.home.RailScrollListener
import app.ui.chrome.HubRailAdapter
import app.ui.chrome.RailItem
import app.ui.chrome.SmartHubAnalytics
import kotlin.collections.y0_2
import app.nudge2.CoachOverlay
import playerutil.NetworkInfo2
import playerutil.NetworkListener
import playerutil.NullSafety
import playervideo.VideoListenerWrapper
import playervideo.VideoRendererHolder
import playervideo.VideoSize
import safety.CrashGuard
import tracking.ConstraintsTracker
import transform.CompletionListener
import transform.EncoderCallbackHolder
import transform.ListenerSender
import transform.MuxerEvent
import videoeffect.InputStreamInfo
import videoeffect.PreviewSizeOwner
import videoeffect.ProcessorTask
import videoeffect.TaskRunner
import videoeffect.VideoErrorProcessor
import videoeffect.VideoFrameProcessor
import videoeffect.VideoSizeProcessor
import videoutil.FrameSize

/**
 * One Runnable serves many call sites: kind picks how receiver and payload are cast and which call
 * runs. A receiver or payload of the wrong type for its kind throws ClassCastException inside
 * run(). Any kind outside 0 to 19 takes the last branch.
 */
class SwitchRunnable(val receiver: Any, val payload: Any, val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                // Skeleton timeout fired. The waiter and the timeout reference are cleared first,
                // so a later onLoadFinish finds nothing to cancel. A house ad is shown only while
                // the dialog is up and no banner is shown yet.
                val waiter = receiver as LockScreenAdWaiter
                val lockScreen = payload as LockScreenDialog
                AdRectPool.clearLockScreenAdWaiter(waiter)
                lockScreen.skeletonTimeoutRunnable = null
                if (lockScreen.isShowing && !lockScreen.adBannerShown) {
                    lockScreen.showAd(AdRectPool.buildHouseAdRect(lockScreen.hostContext), "house_timeout")
                }
            }
            1 -> {
                val activity = receiver as MainActivity
                val view = payload as RecyclerView
                // The post can run after the activity is closing, so nothing is set up then.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val width = view.width
                    // A width of 0 means the rail is not laid out yet, and the whole setup is
                    // skipped.
                    if (width > 0) {
                        // For example, a width of 1080 gives 1080 / 3.35 ≈ 322 px per item, so
                        // 3.35 items fit across: three whole ones and part of a fourth.
                        val itemWidth = (width / 3.35f).toInt()
                        view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                        view.adapter = HubRailAdapter(RailItem.entries, itemWidth, MainActivityAction(activity, 2))
                        SmartHubAnalytics.railView()
                        view.addOnScrollListener(RailScrollListener())
                        // Show the rail scroll hint a few times until the user has tapped the rail
                        if (!AppPreference.mainHubRailTapped && AppPreference.mainHubRailHintCount < 3
                            && (activity.isAppLockOnboardingDone() || AppPreference.appBlockOnboardingDone)
                            && !activity.shouldGateMainNavigationForLockSetup() && !activity.isHubRailHintBlocked()
                        ) {
                            // The count is raised and stored when the hint is scheduled, so the
                            // limit of 3 counts scheduled hints.
                            val hintCount = AppPreference.mainHubRailHintCount + 1
                            AppPreference.mainHubRailHintCount = hintCount
                            SmartHubAnalytics.railHint(hintCount)
                            // The hint gets 60% of an item's width (322 gives 193) and runs 700 ms
                            // after this setup.
                            view.postDelayed(RailHintRunnable(activity, view, (itemWidth * 0.6f).toInt(), 0), 700L)
                        }
                    }
                }
            }
            2 -> p_2.a(receiver as String, payload as ResultCallback)
            3 -> (receiver as VideoFrameProcessor).listener.onInputStreamRegistered((payload as InputStreamInfo).inputType, payload.effects, payload.frameInfo)
            4 -> (receiver as VideoFrameProcessor).listener.onError(VideoFrameProcessingException.from(payload as InterruptedException))
            5 -> (receiver as VideoSizeProcessor).listener.onError(VideoFrameProcessingException.from(payload as InterruptedException))
            6 -> (receiver as VideoSizeProcessor).listener.onOutputSizeChanged((payload as FrameSize).width, payload.height)
            7 -> (receiver as VideoSizeProcessor).listener.onError(VideoFrameProcessingException.from(payload as GlUtil.GlException))
            8 -> (receiver as VideoErrorProcessor).listener.onError(VideoFrameProcessingException.from(payload as InterruptedException))
            9 -> {
                val errorProcessor = receiver as VideoErrorProcessor
                val exception = payload as Exception
                // An exception that is already a VideoFrameProcessingException is passed on as it
                // is. Any other exception is wrapped once.
                errorProcessor.listener.onError(exception as? VideoFrameProcessingException ?: VideoFrameProcessingException.from(exception))
            }
            10 -> (receiver as PreviewSizeOwner).processor.listener.onError(payload as VideoFrameProcessingException)
            11 -> {
                val taskRunner = receiver as TaskRunner
                val task = payload as ProcessorTask
                // An exception from the task goes to the runner's handler instead of escaping
                // run().
                try { task.run() } catch (e: Exception) { taskRunner.handleException(e) }
            }
            12 -> {
                val listenerSender = receiver as ListenerSender
                val event = payload as MuxerEvent
                listenerSender.listeners.sendEvent(-1, ListenerEvent(listenerSender, event, 26))
            }
            13 -> {
                val callbackHolder = receiver as EncoderCallbackHolder
                val builder = payload as ImmutableList.Builder<*>
                (callbackHolder.callback as CompletionListener).onCompleted(builder.build(), callbackHolder.encoderInfo.audioEncoderName, callbackHolder.encoderInfo.videoEncoderName)
            }
            14 -> {
                val listeners = receiver as List<*>
                val tracker = payload as ConstraintsTracker<*>
                // Each controller is given the tracker's state as read when this runs, not when it
                // was posted.
                for (controller in listeners) {
                    (controller as c_2<Any?>).onConstraintChanged(tracker.currentState)
                }
            }
            15 -> {
                val networkInfo = receiver as NetworkInfo2
                (payload as NetworkListener).onNetworkTypeChanged(networkInfo.networkType)
            }
            16 -> (receiver as CoachOverlay).alignBubble(payload as y0_2)
            17 -> {
                val appId = receiver as String
                val event = payload as AppEvent
                // Once CrashGuard marks AppEventSender as crashing, sending stops. Anything thrown
                // while sending goes to CrashGuard and is not rethrown.
                if (!CrashGuard.isObjectCrashing(AppEventSender::class.java)) {
                    try {
                        CustomEventSender.sendCustomEvents(appId, listOf(event))
                    } catch (throwable: Throwable) {
                        CrashGuard.handleThrowable(throwable, AppEventSender::class.java)
                    }
                }
            }
            18 -> (NullSafety.castNonNull((receiver as VideoRendererHolder).listener) as VideoListenerWrapper).onVideoSizeChanged(payload as VideoSize)
            19 -> (NullSafety.castNonNull((receiver as VideoRendererHolder).listener) as VideoListenerWrapper).onVideoDecoderReleased(payload as String)
            else -> (NullSafety.castNonNull((receiver as VideoRendererHolder).listener) as VideoListenerWrapper).onVideoCodecError(payload as Exception)
        }
    }
}
