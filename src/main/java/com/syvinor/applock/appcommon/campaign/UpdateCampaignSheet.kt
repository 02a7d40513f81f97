/*
 * Shows a non-cancelable bottom sheet promoting an app update, filled from the registry entry
 * named update_default. onCreate and onCreateDialog block back-press and outside-tap dismissal.
 * onStart forces the sheet fully expanded, non-draggable and sized to its content under a height
 * cap. onViewCreated binds the texts and both buttons, each of which dismisses the sheet; the
 * update button first opens the store. The companion's show adds at most one instance per fragment
 * manager by checking its tag.
 */
package com.syvinor.applock.appcommon.campaign

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import app.campaign.CampaignSheetRegistry
import app.review.ReviewPopupManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R

class UpdateCampaignSheet : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.ProPromoBottomSheetTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(
        R.layout.bottom_sheet_update_campaign,
        container,
        false
    )

    override fun onStart() {
        super.onStart()
        // If the dialog is not a BottomSheetDialog, the default sheet layout and behavior are left
        // untouched.
        val dialog = dialog as? BottomSheetDialog ?: return
        dialog.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, true)
        }
        val sheet = dialog.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        // Clearing the container background leaves only the inflated layout's own background
        // visible.
        sheet.setBackgroundResource(android.R.color.transparent)
        sheet.layoutParams = sheet.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        BottomSheetBehavior.from(sheet).apply {
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            isDraggable = false
            // Caps height at 92% of the screen: on a 2000 px tall display the sheet stops at 1840
            // px.
            maxHeight = (resources.displayMetrics.heightPixels * 0.92f).toInt()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an update_default entry nothing is bound, so the layout's own defaults remain
        // and no button gets a listener.
        val sheetDef = CampaignSheetRegistry.resolve("update_default")
            ?: return

        val buc_outer = view.findViewById<View>(R.id.buc_outer)
        // Captured once so repeated inset passes don't stack: with 16 px padding and a 48 px bar
        // the bottom is 64 px on every pass, never 112.
        val bottomPadding = buc_outer.paddingBottom
        // Keep the original bottom padding and add the navigation bar inset on top of it
        ViewCompat.setOnApplyWindowInsetsListener(buc_outer) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomPadding + bars.bottom)
            // Insets are returned unconsumed so child views still receive them.
            insets
        }
        // Requests a fresh dispatch so the listener applies even if insets were delivered before
        // it was attached.
        ViewCompat.requestApplyInsets(buc_outer)

        view.findViewById<TextView>(R.id.buc_tv_title)?.setText(sheetDef.titleRes)
        view.findViewById<TextView>(R.id.buc_tv_subtitle)?.setText(sheetDef.bodyRes)
        bindOptionalText(view, R.id.buc_bullet_1, sheetDef.bullet1Res)
        bindOptionalText(view, R.id.buc_bullet_2, sheetDef.bullet2Res)
        bindOptionalText(view, R.id.buc_bullet_3, sheetDef.bullet3Res)
        view.findViewById<TextView>(R.id.buc_btn_update)?.apply {
            // Uses a fixed string resource when the definition gives no primary label.
            setText(sheetDef.primaryCtaRes ?: R.string.SBUA1479)
            setOnClickListener {
                ReviewPopupManager.movePlayStore()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.buc_btn_later)?.apply {
            setText(sheetDef.dismissCtaRes)
            setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * A missing bullet view is ignored. A null text hides the bullet; otherwise it is shown, and
     * the text goes on the view itself if it is a TextView, or else on its iucb_tv_text child.
     */
    private fun bindOptionalText(root: View, bulletId: Int, textRes: Int?) {
        val bullet = root.findViewById<View>(bulletId) ?: return
        if (textRes == null) {
            bullet.visibility = View.GONE
            return
        }
        bullet.visibility = View.VISIBLE
        if (bullet is TextView) {
            bullet.setText(textRes)
        } else {
            bullet.findViewById<TextView>(R.id.iucb_tv_text)?.setText(textRes)
        }
    }

    companion object {
        const val TAG = "update_campaign_sheet"

        fun show(fragmentManager: FragmentManager) {
            // Returns early when a fragment with this tag already exists, so repeated host resumes
            // don't stack sheets.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            UpdateCampaignSheet().show(fragmentManager, TAG)
        }
    }
}
