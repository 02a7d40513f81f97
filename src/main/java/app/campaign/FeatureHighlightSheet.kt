/*
 * Shows a bottom sheet that highlights a feature for a campaign. show() puts the sheet id and the
 * campaign id into the fragment arguments, and onCreate reads the sheet id back. onViewCreated
 * looks up that id in CampaignSheetRegistry and fills the title, body, up to three bullets, an
 * optional animated hero layout and the dismiss button. onStart forces the sheet to open fully
 * expanded. When the view is destroyed, the callback returned by the hero animation is run once.
 */
package app.campaign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.callback.ActionCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvinor.applock.R

class FeatureHighlightSheet : BottomSheetDialogFragment() {

    private var sheetId: String? = null
    private var dismissCallback: ActionCallback? = null

    override fun getTheme(): Int = R.style.ProPromoBottomSheetTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        sheetId = arguments?.getString(ARG_SHEET_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_feature_highlight, container, false)
    }

    override fun onDestroyView() {
        // Runs the callback from startDemoHeroAnimation, then clears it so it is not invoked a
        // second time.
        dismissCallback?.invoke()
        dismissCallback = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Open the sheet fully expanded with wrap-content height.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet = bottomSheetDialog.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        ) ?: return
        bottomSheet.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
        // collapsed height.
        behavior.skipCollapsed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If no sheet id was passed or the registry has no entry for it, the layout keeps its
        // defaults and the dismiss button gets no listener.
        val campaign = CampaignSheetRegistry.resolve(sheetId ?: return) ?: return

        view.findViewById<TextView>(R.id.bfh_tv_title)?.setText(campaign.titleRes)
        view.findViewById<TextView>(R.id.bfh_tv_body)?.setText(campaign.bodyRes)

        bindOptionalText(view, R.id.bfh_bullet_1, campaign.bullet1Res)
        bindOptionalText(view, R.id.bfh_bullet_2, campaign.bullet2Res)
        bindOptionalText(view, R.id.bfh_bullet_3, campaign.bullet3Res)

        val heroSlot = view.findViewById<FrameLayout>(R.id.bfh_hero_slot)
        val heroLayoutId = campaign.heroLayoutId
        if (heroLayoutId != null) {
            // Removes any children the layout already put in the slot before the hero is added.
            // The hero is inflated with attachToRoot false so that addView attaches it only once.
            heroSlot.removeAllViews()
            val heroView = layoutInflater.inflate(heroLayoutId, heroSlot, false)
            heroSlot.addView(heroView)
            DemoHeroAnimator.bindDemoHeroClose(heroView) { dismiss() }
            dismissCallback = DemoHeroAnimator.startDemoHeroAnimation(heroView)
        } else {
            heroSlot.visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.bfh_btn_dismiss)?.apply {
            setText(campaign.dismissCtaRes)
            setOnClickListener { dismiss() }
        }
    }

    companion object {
        const val TAG = "feature_highlight_sheet"
        private const val ARG_SHEET_ID = "sheet_id"
        private const val ARG_CAMPAIGN_ID = "campaign_id"

        fun show(fragmentManager: FragmentManager, sheetId: String, campaignId: String) {
            // Returns without showing anything if a fragment with this tag is already in the
            // manager, so repeated calls do not stack sheets.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            FeatureHighlightSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_SHEET_ID, sheetId)
                    putString(ARG_CAMPAIGN_ID, campaignId)
                }
            }.show(fragmentManager, TAG)
        }

        /**
         * A null resource hides the row. Otherwise the row is made visible, and the text goes on
         * the view itself when it is a TextView, or on its child iucb_tv_text when it is not.
         */
        private fun bindOptionalText(root: View, viewId: Int, textRes: Int?) {
            val target = root.findViewById<View>(viewId) ?: return
            if (textRes == null) {
                target.visibility = View.GONE
                return
            }
            target.visibility = View.VISIBLE
            val textView = target as? TextView
            if (textView != null) {
                textView.setText(textRes)
            } else {
                target.findViewById<TextView>(R.id.iucb_tv_text)?.setText(textRes)
            }
        }
    }
}
