/*
 * Handles clicks on the lock screen; the position given at construction picks the action. Position
 * 0 hides the overflow menu, 1 and 3 show it, 2 opens the membership screen and 4 rebuilds the
 * layout. Any other position treats the clicked view as a menu row. The row's string resource is
 * looked up in the activity's menuItems, and the matching action runs: show the unlock layout,
 * change the security method, open forgot-password, or toggle pattern visibility. The menu is then
 * hidden.
 */
package lockscreen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import androidbase.analytics.EventNames

import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.business.appblock.BlockSurfaceController
import app.lock.security.SecurityState as SecurityStateEnum
import app.lock.security.SecurityType as SecurityTypeEnum
import com.syvinor.applock.business.locker.ui.LockScreenActivity
import com.syvinor.applock.business.recovery.ForgotPasswordActivity

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.image2.LauncherUtils
import app.campaign.LockScreenBannerHandler
import app.lock.security.SecurityController as PasswordState
import app.promo.PromoAnalytics as PurchaseSourceTracker
import app.recycler.RecyclerViewHelper

class LockScreenClickListener(private val activity: LockScreenActivity, private val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Positions 1 and 3 both show the menu, but only 1 logs the three-dot event.
        when (this.position) {
            0 -> {
                val menuLayout = activity.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)
                if (menuLayout != null) {
                    menuLayout.visibility = View.GONE
                }
            }

            1 -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_3dot.name))
                val menuLayout = activity.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)
                if (menuLayout != null) {
                    menuLayout.visibility = View.VISIBLE
                }
            }

            2 -> {
                AnalyticsLogger.logEvent(
                    AnalyticsEvent(EventNames.v1_lockscreen_pro.name, mapOf("surface" to "pro_pill"))
                )
                // Before the membership screen opens, the block surface under the lock is
                // dismissed and the launcher is brought up. The purchase source is stored with the
                // same "lockscreen" tag that is passed to the intent.
                LockScreenBannerHandler.dismissBlockUnderLock()
                LauncherUtils.goToLauncher()
                PurchaseSourceTracker.rememberPurchaseSource("lockscreen")
                activity.startActivity(MemberShipActivity.intent(activity, "lockscreen").addFlags(1954545664))
                // After 500 ms, LockScreenRunnable with action 1 calls closePopup on the activity.
                Handler(Looper.getMainLooper()).postDelayed(LockScreenRunnable(activity, 1), 500L)
            }

            3 -> {
                val menuLayout = activity.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)
                if (menuLayout != null) {
                    menuLayout.visibility = View.VISIBLE
                }
            }

            4 -> {
                activity.setupLayout()
            }

            else -> {
                // Menu item click: act on the string resource of the clicked row
                val viewHolder = RecyclerViewHelper.getViewHolder(v)
                // A view that is not inside a RecyclerView row gives no holder, and the click then
                // only hides the menu.
                if (viewHolder != null) {
                    // adapterPosition can be NO_POSITION (-1) while the adapter updates. The
                    // IndexOutOfBoundsException that follows is caught below, and the click only
                    // hides the menu.
                    val adapterPosition = viewHolder.adapterPosition
                    try {
                        val resId = activity.menuItems[adapterPosition].resId
                        if (resId == R.string.SBUA0183) {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_dontlock.name))
                            activity.showUnlockLayout()
                        } else if (resId == R.string.SBUA0173) {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_otherway.name))
                            // Writes StateChange into the shared securityState value; the switch
                            // itself happens wherever that value is observed.
                            PasswordState.securityState.value = SecurityStateEnum.StateChange
                        } else if (resId == R.string.SBUA0174) {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_findpassword.name))
                            activity.closePopup()
                            // The popup and the block surface are closed before
                            // ForgotPasswordActivity starts. The locked package name, the dialog
                            // origin and the fingerprint mode go along as extras.
                            BlockSurfaceController.forceDismissBlockSurface()
                            val bundle = Bundle()
                            bundle.putString("appPackageName", LockScreenActivity.appPackageName)
                            bundle.putString("isFrom", "LockScreenDialog")
                            // The cast throws if isFingerPrintMode holds no Boolean. The generic
                            // catch takes that, and the forgot-password screen is not started.
                            bundle.putBoolean("useFingerPrint", PasswordState.isFingerPrintMode.value as Boolean)
                            val intent = Intent(activity, ForgotPasswordActivity::class.java)
                            intent.putExtras(bundle)
                            intent.addFlags(2088763392)
                            activity.startActivity(intent)
                        } else if (resId == R.string.SBUA0036 || resId == R.string.SBUA0185) {
                            val preference = AppPreference
                            // Two resource ids lead here. The event logged names the visibility
                            // before the toggle, and then the pattern view is redrawn with the
                            // flipped setting.
                            if (preference.isPatternVisible) {
                                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_transparent.name))
                            } else {
                                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_nontransparent.name))
                            }
                            preference.isPatternVisible = !preference.isPatternVisible
                            activity.showSecurity(SecurityTypeEnum.Pattern)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Every menu row click ends with the menu hidden, including when the lookup threw.
                val menuLayout = activity.findViewById<FrameLayout?>(R.id.dls_framelayout_menu)
                if (menuLayout != null) {
                    menuLayout.visibility = View.GONE
                }
            }
        }
    }
}
