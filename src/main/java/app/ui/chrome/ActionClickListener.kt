/*
 * Routes a tap to one of many unrelated actions, chosen by the integer kind, and casts the two
 * untyped payloads to the types that kind expects. Whoever builds the listener must pair each kind
 * with matching first and second types, because a mismatch only fails with a ClassCastException
 * when the view is clicked. Some branches pass the clicked view on, and others ignore it. Every
 * kind not listed, including negative ones and anything from 27 up, falls to the last branch and
 * is treated as a LockedSuccessSheet launch.
 */
package app.ui.chrome

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseActivity
import app.ads.banner.BannerAdController
import app.applist.BlockAnalytics
import app.applist.BlockScheduleRepository
import app.applist.BlockSurfacePrewarmer
import app.applist.FingerprintGate
import app.applist.ListItem as PermissionStep
import app.applist.UnlockAdGate
import app.block.ui.AppBlockFragment
import app.block.ui.AppBlockListAdapter
import app.block.ui.DismissCallback
import app.block.ui.ListItem
import app.block.ui.SearchDialog
import app.block.ui.UnlockPolicySheet
import app.cleanup.ui.Feature
import app.dialog.NudgeBottomSheet
import app.dialog3.LockedSuccessSheet
import app.galnoro.GalnoRoPreset
import app.galnoro.GalnoRoPresetAdapter
import app.intruder.IntruderPhotoManager
import app.promo.ProPromoBottomSheet
import app.promo.ProPromoSheet
import app.promo.PromoAnalytics
import app.toast.ToastHelper as Toaster
import app.lannonex.UnusedAppItem
import app.widget.WidgetLogger
import com.inmobi.media.ads.network.inmobiJson.model.Image
import com.inmobi.media.il_2
import com.google.android.material.snackbar.Snackbar
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.l_2
import com.syvinor.applock.R
import com.syvinor.applock.ad.AdEnum
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.billing.MemberShipActivity
import com.syvinor.applock.business.appblock.AppBlockAnalytics
import com.syvinor.applock.business.appblock.AppBlockUnlockScreenPolicy
import com.syvinor.applock.business.appblock.BlockSurfaceController
import com.syvinor.applock.business.appblock.ui.AppBlockView
import com.syvinor.applock.business.appblock.ui.BlockUnlockAdActivity
import com.syvinor.applock.business.main.ui.MainActivity
import com.syvinor.applock.business.phonemanager.ui.PhoneManagerFinishFragment
import com.syvinor.applock.business.setting.SettingActivity
import com.syvinor.applock.feature.bratelin.BrateLinFinishFragment
import com.syvinor.applock.feature.lannonex.LannoNexAdapter
import com.syvinor.applock.nudge.NudgeIntents
import com.syvinor.applock.nudge.NudgeItem
import tasks.DispatchRunnable

/**
 * Shared click listener: [kind] selects the action, [first] and [second] carry its targets.
 */
class ActionClickListener(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // HubRailAdapter.onBindViewHolder builds this kind with itself and the bound HubEntry,
            // and the listener's return value is dropped.
            0 -> (first as HubRailAdapter).listener.invoke(second as HubEntry)
            1 -> FeedBackLinerLayout.b(first as FeedBackLinerLayout, second as RadioButton, v)
            2 -> l_2.a(first as l_2, second as String, v)
            3 -> with(first as PhoneManagerFinishFragment) { startActivity((second as Feature).buildIntent(requireContext())) }
            4 -> with(first as BrateLinFinishFragment) { startActivity((second as Feature).buildIntent(requireContext())) }
            5 -> (first as LannoNexAdapter).onDeleteClick.invoke(second as UnusedAppItem)
            // The selected plan is stored before the cards are redrawn so that the new background
            // matches it, and the plan is then logged with this screen's purchase source.
            6 -> with(first as MemberShipActivity) { selectedPlan = second as String; updatePlanCardBackgrounds(); PromoAnalytics.logPurchasePlanSelect(second as String, purchaseSource) }
            // When the sheet has no feature, the source is logged as "promo_sheet".
            7 -> with(first as ProPromoBottomSheet) { selectedPlan = second as String; updatePlanCards(); PromoAnalytics.logPurchasePlanSelect(second as String, feature?.purchaseSource ?: "promo_sheet") }
            8 -> with(first as ProPromoSheet) { selectedPlan = second as String; updatePlanBackgrounds(); PromoAnalytics.logPurchasePlanSelect(second as String, feature.purchaseSource) }
            9 -> {
                val bar = first as Snackbar
                (second as View.OnClickListener).onClick(v)
                bar.dismiss()
            }
            10 -> il_2.a(first as il_2, second as Image, v)
            // Has the same shape as HubEntry.launch: the lambda is called with the activity passed
            // as second.
            11 -> (first as (Activity) -> Unit).invoke(second as Activity)
            12 -> with(first as BannerAdController) { handleAdClick(second as AdEnum) }
            13 -> with(first as AppBlockListAdapter.AppRowHolder) {
                val adapter = second as AppBlockListAdapter
                // The holder can be unbound or waiting for layout, which gives NO_POSITION;
                // indexing with it would fail, so the tap is dropped.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return
                // Only app rows toggle, and a header row at this position is ignored.
                val item = adapter.displayItems[pos] as? ListItem.AppItem ?: return
                val appItem = item.item
                appItem.blocked = !appItem.blocked
                // The flipped value is copied to the entry with the same package name in allItems.
                // If no entry matches, only the displayed item changes.
                adapter.allItems.find { it.packageName == appItem.packageName }?.blocked = appItem.blocked
                // The new state is persisted together with the package and app name, so it
                // outlives the adapter.
                BlockScheduleRepository.setAppBlocked(appItem.packageName, appItem.appName, appItem.blocked)
                adapter.notifyItemChanged(pos)
                // The row is redrawn first, and then its category header is refreshed so that its
                // state follows the new value.
                adapter.refreshHeader(appItem.category)
                val pkg = appItem.packageName
                val blocked = appItem.blocked
                when (adapter.listSurface) {
                    AppBlockAnalytics.ListSurface.ONBOARDING -> BlockAnalytics.onboardingAppToggle(pkg, blocked)
                    AppBlockAnalytics.ListSurface.MAIN -> BlockAnalytics.mainAppToggle(pkg, blocked)
                }
                // After the analytics call, the adapter's toggle callback runs, followed by the
                // optional data-changed hook.
                adapter.onToggle(appItem)
                adapter.onDataChanged?.invoke()
            }

            14 -> with(first as ListItem.HeaderItem) {
                val adapter = second as AppBlockListAdapter
                // A disabled header ignores taps completely.
                if (toggleEnabled) {
                    if (allBlocked) {
                        if (blockedCount > 0) {
                            // The category is unblocked at once. An empty category does nothing.
                            adapter.setCategoryBlocked(category, false)
                        }
                    } else {
                        // A partly blocked category, for example 2 of 5 apps, becomes fully
                        // blocked on a single tap.
                        adapter.setCategoryBlocked(category, true)
                    }
                }
            }

            15 -> {
                val items = first as ArrayList<PermissionStep>
                val fragment = second as AppBlockFragment
                BlockAnalytics.onboardingNext(4)
                // Only the first permission step is run, and an empty list just logs the analytics
                // event.
                items.firstOrNull()?.action?.invoke(fragment.baseActivity)
            }

            16 -> with(first as AppBlockFragment) {
                val adapter = second as AppBlockListAdapter
                // The search dialog opens only when the adapter has content, and its dismiss is
                // handled by a DismissCallback built with this fragment and the adapter.
                if (adapter.hasContent()) {
                    val dialog = SearchDialog(baseActivity, adapter.currentItems())
                    dialog.setOnDismissListener(DismissCallback(this, adapter, 0))
                    dialog.show()
                }
            }

            17 -> {
                val pkg = first as String
                // The permission is logged before the callback runs, so it is recorded even if the
                // callback throws.
                BlockAnalytics.onboardingPermission(pkg)
                (second as () -> Unit).invoke()
            }

            18 -> with(first as UnlockPolicySheet) {
                selectedPolicy = second as AppBlockUnlockScreenPolicy
                // Option rows are matched to policies by enum order. The selected one becomes
                // VISIBLE and the others INVISIBLE, which keeps their layout space. getOrNull
                // skips any policy that has no row.
                AppBlockUnlockScreenPolicy.entries.forEachIndexed { index, item ->
                    optionRows.getOrNull(index)?.visibility = if (item == selectedPolicy) View.VISIBLE else View.INVISIBLE
                }
            }

            19 -> with(first as AutoSetText) {
                val blockView = second as AppBlockView
                // When no fingerprint is configured, a toast is shown and nothing else happens, so
                // no unlock slot is used.
                if (!FingerprintGate.isConfigured(context)) {
                    Toaster.show(SRMapper.instance.getStringValue(this.context, R.string.SBUA2007))
                    return
                }
                // The result of consumeUnlockSlot decides the path: true opens the ad activity,
                // and false shows the view's auth phase. Both outcomes are logged.
                val consumed = UnlockAdGate.consumeUnlockSlot(context, blockView.appPackage)
                BlockAnalytics.unlockTap(blockView.appPackage, consumed)
                if (consumed) {
                    // The tap time comes from elapsedRealtime, which ignores wall-clock changes,
                    // and is passed to the ad activity as its anchor.
                    val anchor = SystemClock.elapsedRealtime()
                    BlockSurfacePrewarmer.warmPoolOnUnlockTap()
                    BlockSurfaceController.setUnlockAdNoticeVisible(true)
                    BlockUnlockAdActivity.start(blockView.appPackage, anchor)
                } else {
                    blockView.showAuthPhase()
                }
            }

            // Toggles the check icon between VISIBLE and GONE. An INVISIBLE icon counts as not
            // visible, so it becomes VISIBLE.
            20 -> with(first as BaseActivity) { (second as View).findViewById<View>(R.id.aobtwtc_iv_check).visibility = if ((second as View).findViewById<View>(R.id.aobtwtc_iv_check).visibility == View.VISIBLE) View.GONE else View.VISIBLE }
            21 -> with(first as NudgeItem) {
                val sheet = second as NudgeBottomSheet
                // The secondary intent may be null, in which case nothing is started, but the
                // sheet is dismissed either way.
                val intent = NudgeIntents.intentForSecondary(this, sheet.requireContext())
                if (intent != null) {
                    sheet.startActivity(intent)
                }
                sheet.dismiss()
            }
            22 -> with(first as Dialog) {
                val settingActivity = second as SettingActivity
                // The dialog closes first, then face unlock is saved as on, and onResume is called
                // so the settings screen reflects the change.
                dismiss()
                SP.instance.setLockUseFaceUnlock(settingActivity, true)
                settingActivity.onResume()
            }

            23 -> (first as (Feature) -> Unit).invoke(second as Feature)
            24 -> {
                WidgetLogger.d("click: viewId=0x${Integer.toHexString(v!!.id)} posting show")
                (first as View).post(DispatchRunnable(second as FragmentManager, 16))
            }

            25 -> {
                val preset = first as GalnoRoPreset
                val adapter = second as GalnoRoPresetAdapter
                // Tapping the preset that is already selected does nothing.
                if (preset.id != adapter.selectedId) {
                    adapter.onPresetSelected(preset)
                }
            }

            26 -> {
                val activity = first as MainActivity
                val ivCheck = second as ImageView?
                if (IntruderPhotoManager.isEnabled()) {
                    IntruderPhotoManager.disable()
                } else {
                    IntruderPhotoManager.tryEnable(activity)
                }
                ivCheck?.setImageResource(
                    if (IntruderPhotoManager.isEnabled()) R.drawable.ic_check_navy_on else R.drawable.ic_check_navy_off
                )
            }

            else -> {
                val sheet = first as LockedSuccessSheet
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity
                // rather than stacking a new one.
                val intentFactory = second as () -> Intent
                // A failed launch is ignored.
                runCatching {
                    sheet.startActivity(
                        intentFactory().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                }
            }
        }
    }
}
