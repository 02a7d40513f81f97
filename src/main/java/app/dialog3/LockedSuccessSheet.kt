/*
 * Presents a bottom sheet that cannot be dragged, shown after a successful lock. It lists
 * configured follow-up items split into a protection section and a care section. A comma-separated
 * preference gives the item ids and their order. The companion filters them through per-item
 * availability checks, and show refuses to open when none remain. Rows are built once into
 * itemViews when the view is created; each later refreshItems call, from onResume or refresh, only
 * takes away rows whose item has since become unavailable. The variant argument, onboarding or
 * update, controls whether the sheet can be cancelled, the headline and the logged event.
 */
package app.dialog3

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidbase.analytics.EventNames

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.animation.doOnEnd
import androidx.fragment.app.FragmentManager

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import app.anim.SmoothInterpolator
import app.applist2.PackageInstallerGuard
import app.jalnobex.RecentAppsRemapper
import app.callback.ActionCallback
import app.coach.SetupDialogClickListener
import com.syvinor.applock.device.DeviceGroupProvider
import app.intruder.IntruderPhotoManager
import app.monitor.LazyInitializer
import app.settings.handlers.SwitchToggleClickListener
import app.ui.chrome.ActionClickListener

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import com.moloco.sdk.internal.publisher.nativead.parser.d_2

import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.storage.SP
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.feature.bratelin.BottomSheetShowListener


class LockedSuccessSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "LockedSuccessSheet"
        const val VARIANT_ONBOARDING = "onboarding"
        const val VARIANT_UPDATE = "update"


        /**
         * Ids placed in the protection section; every other id goes to the care section. In the
         * update variant, having none of these available switches the headline.
         */
        val PROTECTED_ITEMS = setOf(
            "uninstall_lock", "intruder_photo", "recent_apps_lock", "disguise_lock", "fake_icon"
        )

        /**
         * Unknown ids are never available. Only uninstall_lock, recent_apps_lock and
         * intruder_photo depend on state, and each is available only while its feature is still
         * off (plus a device check for the first two), so turning the feature on makes the item
         * drop out. Every other listed id is always true.
         */
        private fun isItemAvailable(context: Context, item: String): Boolean {
            return when (item) {
                "uninstall_lock" -> !PackageInstallerGuard.getExceptDevice().contains(DeviceGroupProvider.getDeviceGroup()) && SP.instance.getLockWhenDeleteApp(context).not()
                "recent_apps_lock" -> RecentAppsRemapper.isSupportedDevice() && SP.instance.getLockRecentApps(context).not()
                "intruder_photo" -> IntruderPhotoManager.isEnabled().not()
                "storage_shrink", "duplicate_file", "unused_apps", "vault", "document_browser",
                "fake_icon", "usage_stats", "junk_clean", "disguise_lock", "large_file" -> true
                else -> false
            }
        }

        /**
         * Keeps the configured order; for example "vault, uninstall_lock" with the uninstall lock
         * already on yields just [vault].
         */
        fun availableItems(context: Context): List<String> =
            configuredItems().filter { isItemAvailable(context, it) }

        /** Item ids from the comma-separated preference, trimmed, without empty entries. */
        fun configuredItems(): List<String> =
            AppPreference.postOnboardingSheetItems.split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }

        /**
         * Returns false when the manager's state is already saved, because a normal commit would
         * throw then, or when nothing is available. Returns true both when a new sheet is shown
         * and when one with TAG is already attached, so callers see an existing sheet as success.
         */
        fun show(fm: FragmentManager, context: Context, variant: String = "onboarding"): Boolean {
            if (fm.isStateSaved) return false
            if (fm.findFragmentByTag(TAG) != null) return true
            if (availableItems(context).isEmpty()) return false
            LockedSuccessSheet().apply {
                arguments = Bundle().apply { putString("variant", variant) }
            }.show(fm, TAG)
            return true
        }

        /** Collapses [view] to height 0, then runs [action]; runs it at once if the view can't be animated. */
        fun collapseAndRun(view: View, action: ActionCallback) {
            val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
            val startH = view.height
            val startTopMargin = lp?.topMargin ?: 0
            // A view not laid out yet (height 0) or without margin params has nothing to animate,
            // so the action runs synchronously.
            if (startH == 0 || lp == null) {
                action.invoke()
                return
            }
            // Scales height and top margin together from full to zero; with startH 120 and margin
            // 16, f 0.5 gives height 60 and margin 8. The height stays fixed at 0 afterwards
            // rather than returning to its original sizing.
            ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 220L
                interpolator = SmoothInterpolator()
                addUpdateListener { anim ->
                    val f = anim.animatedValue as Float
                    lp.height = (startH * f).toInt()
                    lp.topMargin = (startTopMargin * f).toInt()
                    // Reassigning layoutParams is what requests a new layout pass on each frame.
                    view.layoutParams = lp
                }
                // The action runs only once the animation ends, not when it starts.
                doOnEnd { action.invoke() }
                start()
            }
        }
    }

    /** Visible item rows keyed by item id. */
    val itemViews = LinkedHashMap<String, View>()

    /** Set when the update variant has no protection items available. */
    private var protectItemsMissing = false

    /**
     * Inflates one row without a parent, so the caller must add it to a layout itself; a null desc
     * hides the description view instead of leaving an empty line.
     */
    private fun createRow(
        ic: Int,
        tit: Int,
        desc: Int?
    ): View {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.item_locked_success_row, null, false)
        view.findViewById<AppCompatImageView>(R.id.lsr_iv_icon).setImageResource(ic)
        SRMapper.instance.set(view.findViewById<TextView>(R.id.lsr_tv_title), tit)

        val descView = view.findViewById<AutoSetText>(R.id.lsr_tv_desc)
        if (desc != null) {
            SRMapper.instance.set(descView, desc)
        } else {
            descView.visibility = View.GONE
        }

        return view
    }
    private fun createClickableRow(
        ic: Int,
        tit: Int,
        desc: Int?,
        action: ActionCallback
    ): View {
        val lsrView = createRow(ic, tit, desc)
        val arrow = lsrView.findViewById<View>(R.id.lsr_iv_arrow)
        arrow.visibility = View.VISIBLE
        // The whole row is clickable and the arrow is shown only on these rows, not on switch
        // rows.
        lsrView.setOnClickListener(ActionClickListener(this, action, 27))
        return lsrView
    }
    private fun createSwitchRow(
        itemId: String,
        ic: Int,
        tit: Int,
        desc: Int,
        action: ActionCallback
    ): View {
        val lsrView = createRow(ic, tit, desc)

        val switchView = lsrView.findViewById<SwitchCompat>(R.id.lsr_switch)
        switchView.visibility = View.VISIBLE
        // The action fires only when the switch becomes checked; unchecking does nothing. Once the
        // feature reports itself enabled, refreshItems later drops the row.
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                action.invoke()
            }
        }
        lsrView.setOnClickListener(SwitchToggleClickListener(switchView, 6))
        return lsrView
    }

    override fun getTheme(): Int {
        return R.style.WidgetBottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // A missing argument falls back to the onboarding behaviour, the same default that show
        // uses.
        val variant = arguments?.getString("variant") ?: "onboarding"
        // Only the update sheet is cancelled by a touch outside.
        dialog.setCanceledOnTouchOutside(variant == VARIANT_UPDATE)
        // With skipCollapsed and dragging off, the sheet opens fully expanded and cannot be
        // dragged down or left half open.
        dialog.behavior.skipCollapsed = true
        dialog.behavior.isDraggable = false
        dialog.setOnShowListener(BottomSheetShowListener(dialog, 1))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_locked_success, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-evaluate availability, e.g. after a feature was turned on elsewhere.
        refreshItems()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val variant = arguments?.getString("variant") ?: "onboarding"
        // Only the update sheet is cancelable; the onboarding sheet is not.
        isCancelable = (variant == VARIANT_UPDATE)

        view.findViewById<View>(R.id.lss_btn_close).setOnClickListener(SetupDialogClickListener(this, 6))

        // In the update variant the headline depends on whether any protection item is still offered.
        if (variant == VARIANT_UPDATE) {
            // Computed once at creation. protectItemsMissing must be set before refreshItems at
            // the end of this method, because the care title reads it while the rows are built; it
            // is never reset afterwards.
            val available = availableItems(view.context)
            val hasProtection = available.any { PROTECTED_ITEMS.contains(it) }
            val titleView = view.findViewById<AutoSetText>(R.id.lss_tv_title)
            if (hasProtection) {
                SRMapper.instance.set(titleView, R.string.SBUA2367)
            } else {
                SRMapper.instance.set(titleView, R.string.SBUA2364)
                protectItemsMissing = true
            }
        }

        // Record and log the display once per fresh creation, not on re-creation.
        if (savedInstanceState == null) {
            AppPreference.lockedSuccessSheetShown = true
            // Reads the variant again with the same onboarding fallback, so the logged value
            // matches the behaviour chosen above.
            AnalyticsLogger.logEvent(
                AnalyticsEvent(
                    EventNames.v1_locked_success_sheet_show.name,
                    mapOf("variant" to (arguments?.getString("variant") ?: "onboarding"))
                )
            )
        }

        // Builds the rows. onResume then calls refreshItems again, finds itemViews filled and only
        // checks for items that became unavailable.
        refreshItems()
    }

    /** Builds the section groups and rows once; later calls only remove unavailable rows. */
    private fun refreshItems() {
        // Returns when no view exists, for example before creation or after the view is destroyed,
        // so rows are only built for an attached layout.
        val view = view ?: return
        val ctx = view.context
        // An empty map means rows have not been built yet. It also stays empty if no configured id
        // produced a row, in which case every call attempts the build again.
        if (itemViews.isEmpty()) {
            val protectLayout = view.findViewById<LinearLayout>(R.id.lss_ll_protect)
            val careLayout = view.findViewById<LinearLayout>(R.id.lss_ll_care)

            for (item in configuredItems()) {
                // Unknown ids still pick the care layout but then produce no row.
                val layout = if (item in PROTECTED_ITEMS) protectLayout else careLayout
                // Rows are only built while both a context and an activity are present; otherwise
                // row is null and the id is skipped.
                val row = context?.let { context ->
                    activity?.let { act ->
                        when (item) {
                            "storage_shrink" -> createClickableRow(R.drawable.ic_compress, R.string.SBUA1618, R.string.SBUA1619, d_2(context, 7))
                            "duplicate_file" -> createClickableRow(R.drawable.ic_dup_clean, R.string.SBUA1483, R.string.SBUA1487, d_2(context, 6))
                            "unused_apps" -> createClickableRow(R.drawable.ic_unused_apps, R.string.SBUA1157, R.string.SBUA1264, d_2(context, 9))
                            "vault" -> createClickableRow(R.drawable.ic_file_vault, R.string.SBUA1202, R.string.SBUA1265, d_2(context, 10))
                            "document_browser" -> createClickableRow(R.drawable.ic_set_info, R.string.SBUA1078, null, d_2(context, 11))
                            "uninstall_lock" -> if (!isItemAvailable(context, item)) null else createSwitchRow(item, R.drawable.ic_locked_success_uninstall_lock, R.string.SBUA1010, R.string.SBUA2365, LazyInitializer(20))
                            "disguise_lock" -> createClickableRow(R.drawable.ic_set_pattern_hide, R.string.SBUA0057, null, d_2(context, 13))
                            "recent_apps_lock" -> if (!isItemAvailable(context, item)) null else createSwitchRow(item, R.drawable.ic_set_recents_lock, R.string.SBUA1012, R.string.SBUA1013, d_2(context, 12))
                            "intruder_photo" -> if (!isItemAvailable(context, item)) null else createSwitchRow(item, R.drawable.ic_set_intruder, R.string.SBUA2232, R.string.SBUA2366, { IntruderPhotoManager.tryEnable(act) })
                            "usage_stats" -> createClickableRow(R.drawable.ic_usage_stats, R.string.SBUA1148, R.string.SBUA1263, d_2(context, 8))
                            "junk_clean" -> createClickableRow(R.drawable.ic_cleanup, R.string.SBUA0090, R.string.SBUA1262, d_2(context, 4))
                            "large_file" -> createClickableRow(R.drawable.ic_large_file_clean, R.string.SBUA1248, R.string.SBUA1266, d_2(context, 5))
                            "fake_icon" -> createClickableRow(R.drawable.ic_set_lock_type, R.string.SBUA0070, null, d_2(context, 3))
                            else -> null
                        }
                    }
                }
                // Only added rows enter itemViews, so later refreshes check only these ids.
                // Clickable rows belong to always-available ids and are never removed.
                if (row != null) {
                    layout.addView(row)
                    itemViews[item] = row
                }
            }

            // Section titles only show when their section has items.
            val protectTitle = view.findViewById<View>(R.id.lss_tv_protect_title)
            protectTitle.visibility = if (protectLayout.childCount > 0) View.VISIBLE else View.GONE
            val careTitle = view.findViewById<View>(R.id.lss_tv_care_title)
            // The care title is also hidden when the update variant found no protection items,
            // even if care rows exist.
            careTitle.visibility = if (careLayout.childCount > 0 && !protectItemsMissing) View.VISIBLE else View.GONE
            return
        }

        // Only the three switch-row ids can become unavailable here; for example, after the user
        // enables the uninstall lock and returns, onResume finds uninstall_lock lost.
        val lost = itemViews.filterKeys { !isItemAvailable(ctx, it) }
        for ((item, row) in lost) {
            itemViews.remove(item)
            row.findViewById<SwitchCompat>(R.id.lsr_switch)?.apply {
                // The listener is cleared first so that showing the switch as on does not invoke
                // the action again.
                setOnCheckedChangeListener(null)
                isChecked = true
            }
            // SheetRowTask receives the row and this sheet after a 350 ms delay, while the switch
            // already shows as on.
            row.postDelayed(SheetRowTask(row, this), 350)
        }
    }

    /** Slides [row] out to the left while fading it, then runs the end action. */
    fun slideOutRow(row: View) {
        // Clicks are turned off first, so taps during the 260 ms animation do nothing. The row
        // moves left by its own width, for example -1080 px for a 1080 px row, while fading to
        // transparent.
        row.isClickable = false
        row.animate()
            .translationX(-row.width.toFloat())
            .alpha(0f)
            .setDuration(260)
            .setInterpolator(SmoothInterpolator())
            .withEndAction(SheetRowTask(this, row))
            .start()
    }


    /** Re-evaluates the protection/care lists; no-op while there is no view. */
    fun refresh() {
        // Callers can invoke this before the view exists or after it is destroyed; nothing happens
        // then.
        if (view != null) refreshItems()
    }
}
