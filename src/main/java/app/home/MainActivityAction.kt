package app.home

import app.config.RemoteConfigReader
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syvinor.applock.R
import app.ui.chrome.HubEntry
import app.ui.chrome.SmartHubRail
import app.ui.chrome.SmartHubAnalytics
import app.callback.ResultCallback
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appcommon.campaign.UpdateCampaignSheet
import app.applock.lockrules.AppState as AppStateMode
import com.syvinor.applock.business.main.ui.MainActivity

/**
 * The action is chosen by actionType. 0 handles a permission result, 1 forwards an app state, and
 * any other value handles a rail tap. value must have the type that branch casts it to.
 * Without an argument it is one of the home screen's dialog answers: 0 and 1 open Block or Lock
 * setup from the cross-sell, 2 and 3 put it off, 5 and 6 keep setting up or leave, 4 and 7 end a
 * celebration with the success sheet, 8 goes on to the update campaign.
 */
class MainActivityAction(activity: MainActivity, private val actionType: Int) : ResultCallback, () -> Any? {
    private val activity = activity

    override fun invoke(): Any? {
        when (actionType) {
            0 -> activity.findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)?.selectedItemId = R.id.menu_app_block
            1 -> activity.findViewById<BottomNavigationView?>(R.id.am_bottom_navigationview)?.selectedItemId = R.id.menu_app_lock
            2, 3 -> activity.finishIntroSetup()
            5 -> activity.logExitConfirm("keep")
            6 -> {
                activity.logExitConfirm("exit")
                activity.finish()
            }
            4, 7 -> activity.showMainLandingDialog()
            8 -> activity.showUpdateCampaignOrSync()
        }
        return Unit
    }

    override fun invoke(value: Any?): Any {
        when (actionType) {
            0 -> {
                val granted = value as Boolean
                val nowSec = System.currentTimeMillis() / 1000
                // The cooldown is configured in hours; timestamps are kept in seconds
                val delaySec = RemoteConfigReader.getUpdateCampaignCooldownHours() * 3600L
                val inCooldown = nowSec < AppPreference.updateDelayTimestamp + delaySec
                if (granted && !inCooldown) {
                    // The timestamp is saved only when the sheet is shown, so the cooldown runs
                    // from the last display. A denied result leaves it unchanged.
                    AppPreference.updateDelayTimestamp = nowSec
                    UpdateCampaignSheet.show(activity.getSupportFragmentManager())
                }
                return Unit
            }
            1 -> {
                val appMode = value as AppStateMode
                activity.onAppStateChanged(appMode)
                return Unit
            }
            else -> {
                val entry = value as HubEntry
                val position = SmartHubRail.entries.indexOf(entry)
                val blocked = activity.isBlockSetupSelected()
                // Block setup takes precedence. The lock gate is checked only when block setup
                // isn't selected, so at most one reason applies.
                val locked = blocked == false && activity.shouldGateMainNavigationForLockSetup()
                val reason = when {
                    blocked -> "block"
                    locked -> "lock"
                    else -> "none"
                }
                // The tap is logged before gating, so taps that show a toast are reported too.
                // position is -1 if entry is not in SmartHubRail.entries.
                SmartHubAnalytics.railTap(entry.key, position, reason)
                when {
                    blocked -> activity.showBlockSetupRequiredToast()
                    locked -> activity.showLockSetupRequiredToast()
                    else -> {
                        AppPreference.mainHubRailTapped = true
                        entry.launch(activity)
                    }
                }
                return Unit
            }
        }
    }
}
