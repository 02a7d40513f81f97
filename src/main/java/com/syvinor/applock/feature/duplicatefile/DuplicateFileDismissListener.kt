/*
 * Dispatches one dialog-dismiss callback to several unrelated screens, chosen by kind. Each branch
 * casts target to the type its kind expects, so a kind paired with the wrong target throws
 * ClassCastException when the dialog closes. Kinds 0 to 6 are matched explicitly, and any other
 * value treats target as ProtectAppDeleteDialog. A new case must therefore be added before the
 * else branch, or it falls through to that cast.
 */
package com.syvinor.applock.feature.duplicatefile

import android.content.DialogInterface
import app.applist.CustomizePromoHelper
import app.block.ui.AppBlockFragment
import app.block.ui.UnlockPolicySheet
import app.dialog3.ProtectAppDeleteDialog
import app.promo.ProPromoManager
import app.ui.chrome.SmartHubBaseActivity
import com.syvinor.applock.appcommon.realm.UserAppRealm
import com.syvinor.applock.billing.promo.ProPromoFeature
import com.syvinor.applock.business.main.ui.MainFragment
import com.syvinor.applock.business.setting.NoLockHoursSheet
import com.syvinor.applock.business.setting.RelockDelaySheet
import io.realm.Realm

/**
 * Multiplexed [DialogInterface.OnDismissListener] that replaces many anonymous listeners
 * across the feature. Behavior is determined by [kind].
 */
class DuplicateFileDismissListener(
    private val target: Any?,
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                val feature = target as DuplicateFileFeature
                // Kind 0 reapplies the feature's coloured status bar once its dialog has closed.
                feature.applySmartHubColoredStatusBar()
            }
            1 -> {
                val fragment = target as AppBlockFragment
                // The refresh is skipped when the fragment is detached or hidden, so no reload
                // starts for a screen that is not on display.
                if (fragment.isAdded && !fragment.isHidden) {
                    fragment.refreshAppsInBackground()
                }
            }
            2 -> {
                val sheet = target as UnlockPolicySheet
                CustomizePromoHelper.showCustomizeSheet(sheet.host)
            }
            3 -> {
                val sheet = target as NoLockHoursSheet
                // Kinds 3 and 4 differ only in the sheet type and the ProPromoFeature passed; both
                // send "taste_limit" and false.
                ProPromoManager.showSheetWhenReady(sheet.host, ProPromoFeature.NO_LOCK_HOURS, "taste_limit", false)
            }
            4 -> {
                val sheet = target as RelockDelaySheet
                ProPromoManager.showSheetWhenReady(sheet.host, ProPromoFeature.RELOCK_DELAY, "taste_limit", false)
            }
            5 -> {
                val presenter = target as com.vungle.ads.internal.presenter.w_2
                // The presenter and the dismissed dialog are both passed to the static call.
                com.vungle.ads.internal.presenter.w_2.a(presenter, dialog)
            }
            6 -> {
                val fragment = target as MainFragment
                val appList = fragment.appList
                // Kind 6 copies every UserAppRealm row out as unmanaged objects inside use. The
                // Realm instance is closed before the list is touched, and the copies stay
                // readable afterwards.
                val realm = Realm.getDefaultInstance()
                val currentDbMap = realm.use { r ->
                    val users = r.copyFromRealm(r.where(UserAppRealm::class.java).findAll())
                    // Keyed by package, so duplicate rows for one package keep the last one. For
                    // example, an entry "a.b" whose row has isPopupOn true becomes true, and
                    // entries with no row keep their current value.
                    users.associateBy { it.appPackage }
                }
                var index = 0
                for (app in appList) {
                    val latestData = currentDbMap[app.appPackage]
                    if (latestData != null) {
                        app.isPopupOn = latestData.isPopupOn
                    }
                    index++
                }
                // The same list instance, edited in place, is handed back to the adapter.
                // searchDialog is then cleared on the fragment.
                fragment.mainAdapter.setItems(appList)
                fragment.searchDialog = null
            }
            else -> {
                val dialogInstance = target as ProtectAppDeleteDialog
                // With no callback set, nothing runs.
                dialogInstance.dismissCallback?.invoke()
            }
        }
    }
}
