/*
 * Runs one of several posted actions, chosen by kind, with receiver and payload cast to whatever
 * that kind expects. Kind 0 ends the lock screen's wait for an ad and falls back to a house ad.
 * Kind 1 builds the main screen's horizontal hub rail once the view has a width. Kind 16 aligns a
 * coach bubble, and kind 17 sends one app event to the remote service. Callers must pass arguments
 * of the matching types, because a mismatch fails with ClassCastException when the runnable runs.
 */
package lockscreen

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ResultCallback
import com.facebook.appevents.AppEvent
import com.syvinor.applock.ad.rect.AdRectPool
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import app.ads.banner.BannerAdController
import com.syvinor.applock.business.main.ui.MainActivity
import com.vungle.ads.internal.util.p_2
import app.home.MainActivityAction
import app.home.RailHintRunnable
import app.home.RailScrollListener
import app.ui.chrome.HubRailAdapter
import app.ui.chrome.SmartHubRail
import app.ui.chrome.SmartHubAnalytics
import app.nudge2.CoachOverlay
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

class SwitchRunnable(val receiver: Any, val payload: Any, val kind: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val waiter = receiver as (BannerAdController?) -> Any
                val lockScreen = payload as LockScreenActivity
                // Kind 0 acts as the skeleton timeout. It unregisters the waiter so that a late ad
                // no longer reaches it, and it clears the stored runnable because that runnable
                // has now fired.
                AdRectPool.clearLockScreenAdWaiter(waiter)
                lockScreen.skeletonTimeoutRunnable = null
                if (LockScreenActivity.isShowing() && !lockScreen.adShown) {
                    lockScreen.showAdBanner(AdRectPool.buildHouseAdRect(lockScreen), "house_timeout")
                }
            }
            1 -> {
                val activity = receiver as MainActivity
                val view = payload as RecyclerView
                // This is skipped if the activity is finishing or destroyed, because the post can
                // run after the screen has closed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val width = view.width
                    if (width > 0) {
                        // Each item is the view width divided by 3.35, so about three and a third
                        // items fit. For example, a 1080 px view gives 322 px items.
                        val itemWidth = (width / 3.35f).toInt()
                        view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                        val railAction = MainActivityAction(activity, 2)
                        view.adapter = HubRailAdapter(SmartHubRail.entries, itemWidth) { railAction(it) }
                        SmartHubAnalytics.railView()
                        view.addOnScrollListener(RailScrollListener())
                        // Show the rail scroll hint a few times until the user has tapped the rail
                        if (!AppPreference.mainHubRailTapped && AppPreference.mainHubRailHintCount < 3
                            && (activity.isSetupComplete() || AppPreference.appBlockOnboardingDone)
                            && !activity.shouldGateMainNavigationForLockSetup() && !activity.isBlockOnboardingInProgress()
                        ) {
                            // The count is raised and stored before the hint is posted, so at most
                            // three hints are ever scheduled. At a stored count of 2 this posts
                            // hint 3, and later checks fail.
                            val hintCount = AppPreference.mainHubRailHintCount + 1
                            AppPreference.mainHubRailHintCount = hintCount
                            SmartHubAnalytics.railHint(hintCount)
                            // The hint runnable gets 60% of one item width and runs 700 ms later.
                            // For example, 322 px items give 193.
                            view.postDelayed(RailHintRunnable(activity, view, (itemWidth * 0.6f).toInt(), 0), 700L)
                        }
                    }
                }
            }
            // Kinds 2 to 15 and 18 onward were listener steps of the Vungle SDK, media3 and
            // WorkManager; the served libraries run these steps inside their own classes, whose
            // members are private, so nothing is left to do here.
            2 -> p_2.a(receiver as String, payload as ResultCallback)
            in 3..15 -> {}
            16 -> (receiver as CoachOverlay).alignBubble(payload as () -> Unit)
            17 -> {
                val appId = receiver as String
                val event = payload as AppEvent
                // Once CrashShieldHandler marks OnDeviceProcessingManager as crashing, sending stops. Anything thrown
                // while sending goes to CrashShieldHandler and is not rethrown.
                if (!CrashShieldHandler.isObjectCrashing(OnDeviceProcessingManager::class.java)) {
                    try {
                        RemoteServiceWrapper.sendCustomEvents(appId, listOf(event))
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.handleThrowable(throwable, OnDeviceProcessingManager::class.java)
                    }
                }
            }
            else -> {}
        }
    }
}
