/*
 * Builds the finish screen the activity shows when its empty-result flag is pending. The layout is
 * inflated and stored in rootView, then insets are applied to the header and suggestion area. A
 * cross-sell feature card is bound for this screen's string id, and the feature name it returns is
 * passed to FeatureCatalog to build up to four suggestion rows. A "scan again" button hands
 * control back to LargeFileActivity, and a widget card is bound last. Back finishes the whole
 * activity instead of returning to an earlier screen.
 */
package com.syvinor.applock.business.phonemanager.largefile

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
import insets.BottomInsetBinder
import app.widget.WidgetCardBinder

class EmptyFinishFragment : BaseFragment2() {

    /**
     * A null feature or a missing row view leaves that row as laid out. Texts are resolved through
     * SRMapper against baseActivity, and the row gets a click listener carrying the feature and id
     * 3.
     */
    fun bindSuggestionItem(
        suggestedFeature: Feature?,
        item: LinearLayout?,
        icon: ImageView?,
        name: TextView?,
        desc: TextView?,
    ) {
        if (suggestedFeature == null || item == null) {
            return
        }
        icon?.setImageResource(suggestedFeature.iconRes)
        name?.text = SRMapper.instance.getStringValue(baseActivity, suggestedFeature.nameRes)
        desc?.text = SRMapper.instance.getStringValue(baseActivity, suggestedFeature.descRes)
        item.setOnClickListener(ActionClickListener(this, suggestedFeature, 3))
    }

    override fun onBackPressed() {
        // This closes the activity rather than popping back to the scan results.
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val viewInflate = inflater.inflate(R.layout.fragment_large_file_empty_finish, container, false)
        // rootView is stored here because onViewCreated and the binders look up all their views
        // through it.
        rootView = viewInflate
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 16dp converted to pixels, for example density 2.0 gives 32 px and density 3.0 gives 48
        // px.
        val topPadding = (16 * resources.displayMetrics.density).toInt()
        BottomInsetBinder.bindTopPadding(rootView.findViewById<View>(R.id.flfef_header), topPadding)
        // The suggestion area gets the bottom inset with no extra margin, and the root, if it is a
        // ViewGroup, is set so scrolling content is not clipped at the padding.
        BottomInsetBinder.bindBottomMargin(rootView.findViewById<View>(R.id.flfef_lyt_suggest), 0)
        (rootView as? ViewGroup)?.let { BottomInsetBinder.enableScrollClipToPadding(it) }
        // The last lambda starts the chosen feature's intent when the card's button is tapped; the
        // other callback does nothing. The returned result's nameRes feeds the suggestion list
        // below.
        val featureBind = FeatureCardBinder.bind(
            baseActivity,
            R.string.SBUA1248,
            FeatureCardViews(
                rootView.findViewById<View>(R.id.flfef_root),
                rootView.findViewById<View>(R.id.flfef_header),
                rootView.findViewById<ImageView>(R.id.flfef_icon_cross_sell),
                rootView.findViewById<TextView>(R.id.flfef_txt_cross_sell_desc),
                rootView.findViewById<TextView>(R.id.flfef_btn_cross_sell),
                null,
            ),
            {},
            { startActivity(it.buildIntent(baseActivity)) },
        )
        // The safe cast makes the button do nothing if the fragment is hosted by another activity.
        rootView.findViewById<TextView>(R.id.flfef_btn_scan_again)?.setOnClickListener { (activity as? LargeFileActivity)?.restartCleaning() }
        // getOrNull means a shorter list leaves the later rows unbound, and entries past the
        // fourth are not shown.
        val listBuildSuggestions = FeatureCatalog.buildSuggestions(requireContext(), R.string.SBUA1248, featureBind.nameRes)
        bindSuggestionItem(
            listBuildSuggestions.getOrNull(0),
            rootView.findViewById<LinearLayout>(R.id.flfef_suggest_item1),
            rootView.findViewById<ImageView>(R.id.flfef_suggest_icon1),
            rootView.findViewById<TextView>(R.id.flfef_suggest_name1),
            rootView.findViewById<TextView>(R.id.flfef_suggest_desc1),
        )
        bindSuggestionItem(
            listBuildSuggestions.getOrNull(1),
            rootView.findViewById<LinearLayout>(R.id.flfef_suggest_item2),
            rootView.findViewById<ImageView>(R.id.flfef_suggest_icon2),
            rootView.findViewById<TextView>(R.id.flfef_suggest_name2),
            rootView.findViewById<TextView>(R.id.flfef_suggest_desc2),
        )
        bindSuggestionItem(
            listBuildSuggestions.getOrNull(2),
            rootView.findViewById<LinearLayout>(R.id.flfef_suggest_item3),
            rootView.findViewById<ImageView>(R.id.flfef_suggest_icon3),
            rootView.findViewById<TextView>(R.id.flfef_suggest_name3),
            rootView.findViewById<TextView>(R.id.flfef_suggest_desc3),
        )
        bindSuggestionItem(
            listBuildSuggestions.getOrNull(3),
            rootView.findViewById<LinearLayout>(R.id.flfef_suggest_item4),
            rootView.findViewById<ImageView>(R.id.flfef_suggest_icon4),
            rootView.findViewById<TextView>(R.id.flfef_suggest_name4),
            rootView.findViewById<TextView>(R.id.flfef_suggest_desc4),
        )
        WidgetCardBinder.bind(rootView, this, R.id.flfef_widget_card, R.string.SBUA1248)
    }
}
