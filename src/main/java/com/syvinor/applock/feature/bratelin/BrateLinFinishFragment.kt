/*
 * Shows the outcome of a shrink run from the arguments packed by newInstance: saved bytes, success
 * and failure counts, the result total and preview paths. onViewCreated reads those keys, logs a
 * completion event, sends a broadcast limited to this package and refreshes DeviceCareWidget. It
 * then fills the result texts, chooses between a single icon and a thumbnail stack, and binds a
 * cross-sell card, up to four suggestion rows and a widget card. The thumbnail stack is kept in a
 * field so that onDestroyView can clear it, and the key strings in newInstance and onViewCreated
 * must match.
 */
package com.syvinor.applock.feature.bratelin

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment2
import app.cleanup.ui.Feature
import app.cleanup.ui.FeatureCardBinder
import app.cleanup.ui.FeatureCardViews
import app.cleanup.ui.FeatureCatalog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.feature.duplicatefile.DuplicateFileUtil
import com.syvinor.applock.widget.DeviceCareWidget
import insets.BottomInsetBinder
import app.format.NumberFormatter as LocaleManager
import notification.PhoneManagerNotifier
import app.storage.ui.FileStackThumbs
import app.widget.WidgetCardBinder

/**
 * Shrink-Result-Layout: Erfolgsfeedback.
 *
 * Zeigt die Einsparung, eine Cross-Sell-Kachel und Vorschläge für weitere Funktionen.
 */
class BrateLinFinishFragment : BaseFragment2() {

    /**
     * Set only when thumbnails are shown, and cleared and reset to null in onDestroyView.
     */
    private var thumbStack: FileStackThumbs? = null

    /**
     * Shorthand for the baseActivity inherited from BaseFragment2. It supplies the context for
     * string lookups, feature intents and the broadcast.
     */
    private fun requireBaseActivity() = baseActivity

    /**
     * A null feature or root returns early, so the row keeps its layout state. Otherwise the icon,
     * name and description are set, with each null view skipped on its own. The row is made
     * visible, and a click starts the feature's intent.
     */
    fun bindSuggestion(
        feature: Feature?,
        root: LinearLayout?,
        icon: ImageView?,
        name: TextView?,
        desc: TextView?,
    ) {
        if (feature == null || root == null) return
        icon?.setImageResource(feature.iconRes)
        name?.text = SRMapper.instance.getStringValue(requireBaseActivity(), feature.nameRes)
        desc?.text = SRMapper.instance.getStringValue(requireBaseActivity(), feature.descRes)
        root.setOnClickListener { startActivity(feature.buildIntent(requireBaseActivity())) }
        root.visibility = View.VISIBLE
    }

    /**
     * Back finishes the whole host activity instead of returning to an earlier screen.
     */
    override fun onBackPressed() {
        activity?.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView must be assigned here, because onViewCreated looks up every view through it.
        rootView = inflater.inflate(R.layout.fragment_storage_shrink_finish, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys match those written in newInstance. requireArguments throws when no bundle was set.
        val savedBytes = requireArguments().getLong("saved")
        val successCount = requireArguments().getInt("success")
        val failedCount = requireArguments().getInt("failed")
        val resultTotalBytes = requireArguments().getLong("final")
        AnalyticsLogger.logEvent(AnalyticsEvent("v2_storage_shrink_complete"), true)

        // Converts dp to pixels: 16 dp at density 2.0 gives 32 px of top padding.
        val density = resources.displayMetrics.density

        BottomInsetBinder.bindTopPadding(rootView.findViewById(R.id.fssf_header), (16 * density).toInt())

        BottomInsetBinder.bindBottomMargin(rootView.findViewById(R.id.fssf_lyt_suggest), 0)
        (rootView as? ViewGroup)?.let { BottomInsetBinder.enableScrollClipToPadding(it) }

        // setPackage limits delivery to this app. The extra is keyed by PhoneManagerNotifier's
        // canonical class name and set to true.
        val intent = Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK")
            .putExtra(PhoneManagerNotifier::class.java.canonicalName, true)
            .setPackage(requireBaseActivity().packageName)
        requireBaseActivity().sendBroadcast(intent)
        DeviceCareWidget.refreshAll(requireBaseActivity())

        rootView.findViewById<TextView>(R.id.cleanup_finish_txt_info)?.text =
            getString(R.string.SBUA1635)

        rootView.findViewById<TextView>(R.id.cleanup_finish_txt_result)?.text =
            DuplicateFileUtil.formatSize(savedBytes)

        // Picks the two-value text only when something succeeded and the result total is positive.
        // For example, success 5 with a result total of 0 falls back to SBUA1648 showing just 5.
        rootView.findViewById<TextView>(R.id.fssf_txt_file_count)?.text =
            if (successCount > 0 && resultTotalBytes > 0L) {
                getString(R.string.SBUA1669)
                    .replace("_value1_", successCount.toString())
                    .replace("_value2_", DuplicateFileUtil.formatSize(resultTotalBytes))
            } else {
                getString(R.string.SBUA1648).replace("_value1_", successCount.toString())
            }

        val txtFailed = rootView.findViewById<TextView>(R.id.fssf_txt_failed)
        // The failure line appears only for a positive count, and it uses the locale-formatted
        // number. Otherwise it is hidden.
        if (failedCount > 0 && txtFailed != null) {
            txtFailed.visibility = View.VISIBLE
            val label = getString(R.string.SBUA1633)
                .replace("_value_", LocaleManager.withFormat(requireContext(), failedCount))
            txtFailed.text = label
        } else {
            txtFailed?.visibility = View.GONE
        }

        // A missing list is treated as empty, which hides the thumbnails.
        val previewPaths = requireArguments().getStringArrayList("preview_paths") ?: emptyList()
        val iconView = rootView.findViewById<ImageView>(R.id.fssf_icon_feature)
        val thumbStackView = rootView.findViewById<View>(R.id.fssf_thumb_stack)
        // Thumbnails need both a success and at least one path. For example, 3 successes with no
        // paths show the plain icon.
        val showThumbs = successCount > 0 && previewPaths.isNotEmpty()

        iconView?.visibility = if (showThumbs) View.GONE else View.VISIBLE
        thumbStackView?.visibility = if (showThumbs) View.VISIBLE else View.GONE
        if (showThumbs && thumbStackView != null) {
            thumbStack = FileStackThumbs.bind(requireContext(), thumbStackView, previewPaths)
        }

        // The returned feature is the one shown on the cross-sell card. Its nameRes is passed on
        // below so suggestions leave it out.
        val crossSellFeature = FeatureCardBinder.bind(
            activity = requireBaseActivity(),
            cleanedStringRes = R.string.SBUA1618,
            views = FeatureCardViews(
                root = rootView.findViewById(R.id.fssf_root),
                header = rootView.findViewById(R.id.fssf_header),
                crossSellIcon = rootView.findViewById(R.id.fssf_icon_cross_sell),
                crossSellDesc = rootView.findViewById(R.id.fssf_txt_cross_sell_desc),
                crossSellButton = rootView.findViewById(R.id.fssf_btn_cross_sell),
                cleanAgainButton = rootView.findViewById(R.id.fssf_btn_clean_again),
            ),
            onCleanAgain = { (activity as? BrateLinActivity)?.restartScanning() },
            onCrossSell = { feature -> startActivity(feature.buildIntent(requireBaseActivity())) },
        )

        // Passes SBUA1618, the same resource given to the cross-sell and widget binders. The
        // spread operator feeds the single excluded name into the vararg parameter.
        val suggestions = FeatureCatalog.buildSuggestions(
            context = requireContext(),
            currentFnameRes = R.string.SBUA1618,
            alsoExcludeNameRes = *intArrayOf(crossSellFeature.nameRes),
        )

        // There are four fixed rows. When fewer suggestions exist, the remaining rows keep their
        // layout defaults (the fourth hidden).
        bindSuggestion(suggestions.getOrNull(0), rootView.findViewById(R.id.fssf_suggest_item1), rootView.findViewById(R.id.fssf_suggest_icon1), rootView.findViewById(R.id.fssf_suggest_name1), rootView.findViewById(R.id.fssf_suggest_desc1))
        bindSuggestion(suggestions.getOrNull(1), rootView.findViewById(R.id.fssf_suggest_item2), rootView.findViewById(R.id.fssf_suggest_icon2), rootView.findViewById(R.id.fssf_suggest_name2), rootView.findViewById(R.id.fssf_suggest_desc2))
        bindSuggestion(suggestions.getOrNull(2), rootView.findViewById(R.id.fssf_suggest_item3), rootView.findViewById(R.id.fssf_suggest_icon3), rootView.findViewById(R.id.fssf_suggest_name3), rootView.findViewById(R.id.fssf_suggest_desc3))
        bindSuggestion(suggestions.getOrNull(3), rootView.findViewById(R.id.fssf_suggest_item4), rootView.findViewById(R.id.fssf_suggest_icon4), rootView.findViewById(R.id.fssf_suggest_name4), rootView.findViewById(R.id.fssf_suggest_desc4))

        // The widget card is bound with the same SBUA1618 resource.
        WidgetCardBinder.bind(rootView, this, R.id.fssf_widget_card, R.string.SBUA1618)
    }

    override fun onDestroyView() {
        // Clears the thumbnail stack and drops the reference before the view is torn down.
        thumbStack?.clear()
        thumbStack = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Packs every value onto the fragment as arguments, and onViewCreated reads them back
         * under the same keys.
         */
        fun newInstance(
            savedBytes: Long,
            successCount: Int,
            failedCount: Int,
            previewPaths: ArrayList<String>,
            resultTotalBytes: Long,
        ) = BrateLinFinishFragment().apply {
            arguments = Bundle().apply {
                putLong("saved", savedBytes)
                putInt("success", successCount)
                putInt("failed", failedCount)
                putStringArrayList("preview_paths", previewPaths)
                putLong("final", resultTotalBytes)
            }
        }
    }
}
