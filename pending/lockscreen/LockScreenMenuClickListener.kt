/*
 * Handles clicks on the lock screen dialog, with actionId choosing the behaviour. Action 0 handles
 * a tap on an overflow menu row. The row's string resource picks one of four actions: unlock view,
 * switching security method, password recovery, or toggling pattern visibility. The menu frame is
 * hidden afterwards. Other ids redo the layout, hide or show the menu frame, or log the pro pill
 * tap. Action 4 then leaves the lock screen, opens the membership screen and schedules a follow-up
 * task.
 */
package lockscreen

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidbase.analytics.EventNames
import app.campaign.LockScreenBannerHandler
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.business.appblock.BlockSurfaceController
import app.lock.security.SecurityState as SecurityStateEnum
import app.lock.security.SecurityType as SecurityTypeEnum
import com.syvinor.applock.business.locker.ui.LockScreenDialog
import com.syvinor.applock.business.recovery.ForgotPasswordActivity
import app.image2.LauncherUtils
import app.lock.security.SecurityController as PasswordState
import app.promo.PromoAnalytics
import recycler.getViewHolder

class LockScreenMenuClickListener(val dialog: LockScreenDialog, val actionId: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                // The row index comes from the clicked view's holder; a click on a view without
                // one skips straight to hiding the menu.
                val viewHolder = view?.getViewHolder()
                if (viewHolder != null) {
                    // adapterPosition can be -1 for a holder no longer bound, which indexes
                    // outside menuItems and is caught below.
                    val position = viewHolder.adapterPosition
                    try {
                        val item = dialog.menuItems[position]
                        val ctx = dialog.mContext
                        // Rows are matched by their string resource id, not by position, so
                        // reordering menuItems does not change what each row does.
                        if (item.resId == R.string.SBUA0183) {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_dontlock.name))
                            dialog.showUnlockView()
                        } else if (item.resId == R.string.SBUA0173) {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_otherway.name))
                            // This branch publishes StateChange through the shared security state
                            // instead of switching the view directly.
                            PasswordState.securityState.value = SecurityStateEnum.StateChange
                        } else if (item.resId == R.string.SBUA0174) {
                            AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_findpassword.name))
                            // The popup is closed and the block surface dismissed before the
                            // recovery activity is started.
                            dialog.closePopup()
                            BlockSurfaceController.forceDismissBlockSurface()
                            val bundle = Bundle()
                            bundle.putString("appPackageName", dialog.pkgName)
                            bundle.putString("isFrom", "LockScreenDialog")
                            bundle.putBoolean("useFingerPrint", PasswordState.isFingerPrintMode.value)
                            val intent = Intent(ctx, ForgotPasswordActivity::class.java)
                            intent.putExtras(bundle)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY
                                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            )
                            ctx.startActivity(intent)
                        }
                        else if (item.resId == R.string.SBUA0036 || item.resId == R.string.SBUA0185) {
                            // The event is chosen from the value before it is flipped, so it
                            // records the state being left.
                            if (AppPreference.isPatternVisible) {
                                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_transparent.name))
                            } else {
                                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_nontransparent.name))
                            }
                            AppPreference.isPatternVisible = !AppPreference.isPatternVisible
                            // The pattern view is shown again so the flipped visibility setting
                            // takes effect.
                            dialog.showSecurity(SecurityTypeEnum.Pattern)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The menu is hidden after every row click, including when no holder was found or
                // an exception was caught.
                dialog.findViewById<FrameLayout>(R.id.dls_framelayout_menu)?.run {
                    this.visibility = View.GONE
                }
            }
            1 -> {
                // Action 1 only rebuilds the dialog layout, with no analytics event.
                dialog.setupLayout()
            }
            2 -> {
                dialog.findViewById<FrameLayout>(R.id.dls_framelayout_menu)?.run {
                    this.visibility = View.GONE
                }
            }
            3 -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_lockscreen_3dot.name))
                dialog.findViewById<FrameLayout>(R.id.dls_framelayout_menu)?.run {
                    this.visibility = View.VISIBLE
                }
            }
            // Inside this when block, action 4 only logs the event; the navigation runs after it.
            4 -> AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    EventNames.v1_lockscreen_pro.name,
                    mapOf("surface" to "pro_pill"),
                ),
            )
            else -> {
                dialog.findViewById<FrameLayout>(R.id.dls_framelayout_menu)?.run {
                    this.visibility = View.VISIBLE
                }
            }
        }
        // Pro upsell: go home, open Membership, then run the delayed follow-up on the main thread.
        if (actionId == 4) {
            // The screen under the lock is dismissed and the launcher brought forward before the
            // membership screen opens.
            LockScreenBannerHandler.dismissBlockUnderLock()
            LauncherUtils.goToLauncher()
            val ctx = dialog.mContext
            // The purchase source is recorded before the membership activity starts, with the same
            // "lockscreen" value passed in its intent.
            PromoAnalytics.rememberPurchaseSource("lockscreen")
            ctx.startActivity(
                MemberShipActivity.intent(ctx, "lockscreen")
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                            or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            or Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    ),
            )
            // LockScreenTask with action 3 is posted to the main looper and runs 500 ms after the
            // membership activity is started.
            Handler(Looper.getMainLooper()).postDelayed(LockScreenTask(dialog, 3), 500)
        }
    }
}
