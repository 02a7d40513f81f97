/*
 * Routes clicks from the block screen and its onboarding flow to one action per `action` code,
 * reading and changing state held on the owning AppBlockFragment. Onboarding codes 1, 2, 3 and 6
 * move the step to 1, 2, 3 and 4. Codes 2 and 3 first need at least one time range or one blocked
 * app, and show a toast instead when that list is empty. Codes 4 and 9 drive the master block
 * toggle for the main list and the onboarding list. The remaining codes open the smart hub,
 * search, the range editor or lock settings.
 */
package app.block.ui

import android.content.Intent
import android.view.View

import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.appblock.ui.AppBlockMasterState
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity
import com.syvinor.applock.feature.duplicatefile.DuplicateFileDismissListener
import app.applist.BlockAnalytics
import app.applist.AppListCache
import app.applist.BlockScheduleRepository
import app.biometric.BiometricHelper
import app.dispatch2.DispatchFunction0
import app.nudge2.NudgeState
import app.toast.ToastHelper as Toaster

class ButtonActionListener(val owner: AppBlockFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            // The coach overlay is dismissed and its reference dropped before leaving. SINGLE_TOP
            // with CLEAR_TOP brings an existing PhoneManageMenuActivity forward by clearing the
            // activities above it, rather than stacking a new one.
            0 -> {

                BlockAnalytics.mainSmartHub()
                NudgeState.markCompleted(owner.baseActivity)
                owner.coachOverlay?.dismissIfShowing()
                owner.coachOverlay = null
                owner.startActivity(
                    Intent(owner.baseActivity, PhoneManageMenuActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }

            1 -> {

                BlockAnalytics.onboardingNext(0); owner.setOnboardingStep(
                1
            )
            }

            2 -> {

                if (BlockScheduleRepository.getTimeRangeRows().isEmpty()) {
                    Toaster.show(
                        SRMapper.instance.getStringValue(
                            owner.baseActivity, R.string.SBUA1917
                        )
                    )
                } else {
                    BlockAnalytics.onboardingNext(1); owner.setOnboardingStep(2)
                }
            }

            3 -> {

                if (BlockScheduleRepository.blockedPackageSet().isEmpty()) {
                    Toaster.show(
                        SRMapper.instance.getStringValue(
                            owner.baseActivity, R.string.SBUA1934
                        )
                    )
                } else {
                    BlockAnalytics.onboardingNext(2); owner.setOnboardingStep(3)
                }
            }

            4 -> {

                // Nothing happens while the adapter is not attached or the toggle is disabled.
                val adapter = owner.appAdapterRef ?: return
                if (!adapter.isMasterToggleEnabled()) return
                // When every app is blocked, a confirmation dialog comes before unblocking all of
                // them. With none or only some blocked, all are blocked at once and the app list
                // cache is invalidated, so 3 of 10 blocked becomes 10 of 10 without a dialog.
                when (adapter.masterBlockState()) {
                    AppBlockMasterState.ALL -> BlockDialogFacade.showMasterUnblock(
                        owner.baseActivity, adapter.blockedCount(),
                        { adapter.setAllAppsBlocked(false); owner.updateMasterToggle() }
                    )

                    AppBlockMasterState.NONE, AppBlockMasterState.PARTIAL -> {
                        adapter.setAllAppsBlocked(true); AppListCache.invalidate()
                        owner.updateMasterToggle()
                    }
                }
            }

            5 -> {

                val adapter = owner.appAdapterRef ?: return
                // Search opens only when the list has items, and it works over the adapter's
                // current items. Its dismiss listener (mode 1) is attached before show().
                if (!adapter.hasContent()) return
                BlockAnalytics.mainSearchFocus()
                SearchDialog(
                    owner.baseActivity,
                    adapter.currentItems()
                ).apply {
                    setOnDismissListener(DuplicateFileDismissListener(owner, 1))
                    show()
                }
            }

            6 -> {

                BlockAnalytics.onboardingNext(3); owner.setOnboardingStep(4)
            }

            7 -> {

                owner.showAddRangeDialog()
            }

            8 -> {

                owner.completeOnboarding()
            }

            9 -> {
                // Follows the same master-toggle rules as code 4, but uses the onboarding adapter.
                // It refreshes the header toggle instead and does not invalidate the app list
                // cache.
                val adapter = owner.onboardingAdapter ?: return
                if (!adapter.isMasterToggleEnabled()) return
                when (adapter.masterBlockState()) {
                    AppBlockMasterState.ALL -> BlockDialogFacade.showMasterUnblock(
                        owner.baseActivity,
                        adapter.blockedCount(),
                        { adapter.setAllAppsBlocked(false); owner.updateHeaderToggle() }
                    )

                    AppBlockMasterState.NONE, AppBlockMasterState.PARTIAL -> {
                        adapter.setAllAppsBlocked(true); owner.updateHeaderToggle()
                    }
                }
            }
            10 -> {

                // The popup is dismissed and cleared first. Both buttons then launch lock
                // settings. The right button first turns on the fingerprint preference, and also
                // face unlock when the device supports it and it is separable.
                owner.popupDialog?.dismiss(); owner.popupDialog = null
                when (view.id) {
                    R.id.aobtwf_tv_left_btn -> {
                        BlockAnalytics.onboardingLockFingerprintNo()
                        owner.launchLockSettings()
                    }

                    R.id.aobtwf_tv_right_btn -> {
                        BlockAnalytics.onboardingLockFingerprintYes()
                        SP.instance.setLockUseFingerPrint(owner.baseActivity, true)
                        if (BiometricHelper.isFaceUnlockSupportedOnDevice(owner.baseActivity) && BiometricHelper.isFaceSeparable()) SP.instance
                            .setLockUseFaceUnlock(owner.baseActivity, true)
                        owner.launchLockSettings()
                    }
                }
            }
            else -> {

                // Any other code records the tap and opens the range editor with a callback that
                // refreshes the ranges with true.
                BlockAnalytics.mainTimeAdd()
                owner.openAddRangeEditor { owner.refreshRanges(true) }
            }
        }
    }
}
