/*
 * Shows the result of a duplicate-file deletion. newInstance stores the freed byte count and file
 * count in the arguments, and onViewCreated reads them back to fill the size and count texts.
 * Insets, the in-package broadcast, the cross-sell card, the four suggestion slots and the widget
 * card are set up as on the empty-result screen. Here, though, the clean-again button is wired to
 * DuplicateFileFeature.restartScanning, and suggestion slots are made visible once bound. Back
 * finishes the activity.
 */
package com.syvinor.applock.feature.duplicatefile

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
import app.widget.WidgetCardBinder
import insets.BottomInsetBinder
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import notification.PhoneManagerNotifier
import android.content.Intent

/**
 * Instances are meant to come from newInstance so that the argument keys match what onViewCreated
 * reads; with no arguments, the size shown is 0 bytes.
 */
class DuplicateFileFinishFragment : BaseFragment2() {

    companion object {
        /**
         * The keys written here must stay identical to the ones read in onViewCreated, or the
         * screen falls back to its defaults.
         */
        fun newInstance(deletedSize: Long, deletedCount: Int): DuplicateFileFinishFragment {
            return DuplicateFileFinishFragment().apply {
                arguments = Bundle().apply {
                    putLong("extra_deleted_size", deletedSize)
                    putInt("extra_deleted_count", deletedCount)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView is assigned before returning because onViewCreated and bindSuggestion read it
        // rather than the view parameter.
        rootView = inflater.inflate(R.layout.fragment_duplicate_file_finish, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edge-to-Edge: 헤더 상단 패딩, 하단 추천 영역 마진 적용
        val navBarH = (16 * resources.displayMetrics.density).toInt()
        // navBarH is 16dp in pixels, truncated; at density 3.0 it is 48 px. It is used as the
        // header's top padding value.
        BottomInsetBinder.bindTopPadding(rootView.findViewById<View>(R.id.fdff_header), navBarH)
        BottomInsetBinder.bindBottomMargin(rootView.findViewById<View>(R.id.fdff_lyt_suggest), 0)
        val scrollRoot = rootView as? ViewGroup
        if (scrollRoot != null) {
            BottomInsetBinder.enableScrollClipToPadding(scrollRoot)
        }

        // setPackage limits delivery to this app's own receivers. The boolean true is carried
        // under PhoneManagerNotifier's canonical class name as the key.
        baseActivity.sendBroadcast(
            Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK")
                .putExtra(PhoneManagerNotifier::class.java.canonicalName, true)
                .setPackage(baseActivity.packageName)
        )

        // A missing bundle or key falls back to 0 bytes.
        val deletedSize = arguments?.getLong("extra_deleted_size", 0L) ?: 0L
        val deletedCount = arguments?.getInt("extra_deleted_count", 0)

        // ── 삭제 결과 ──
        rootView.findViewById<TextView>(R.id.cleanup_finish_txt_info)?.text = getString(R.string.SBUA1494)
        // The raw byte count is turned into display text by DuplicateScanner.formatSize.
        rootView.findViewById<TextView>(R.id.cleanup_finish_txt_result)?.text =
            DuplicateScanner.formatSize(deletedSize)
        // The count is spliced in by replacing the literal token "_value1_"; with 12 deleted
        // files, the token becomes "12". A resource string without the token is shown unchanged.
        rootView.findViewById<TextView>(R.id.fdff_txt_file_count)?.text =
            getString(R.string.SBUA1495).replace("_value1_", deletedCount.toString())

        // ── 크로스셀 배너 ──
        val coloredFeature = FeatureCardBinder.bind(
            activity = baseActivity,
            cleanedStringRes = R.string.SBUA1483,
            views = FeatureCardViews(
                root = rootView.findViewById<View>(R.id.fdff_root),
                header = rootView.findViewById<View>(R.id.fdff_header),
                crossSellIcon = rootView.findViewById<ImageView>(R.id.fdff_icon_cross_sell),
                crossSellDesc = rootView.findViewById<TextView>(R.id.fdff_txt_cross_sell_desc),
                crossSellButton = rootView.findViewById<TextView>(R.id.fdff_btn_cross_sell),
                cleanAgainButton = rootView.findViewById<TextView>(R.id.fdff_btn_clean_again),
            ),
            onCleanAgain = { (activity as? DuplicateFileFeature)?.restartScanning() },
            onCrossSell = { startActivity(it.buildIntent(requireContext())) },
        )

        // ── 추천 기능 4개 ──
        val allFeatures = FeatureCatalog.buildSuggestions(requireContext(), R.string.SBUA1483, coloredFeature.nameRes)

        // Slots beyond the catalog's list length receive null and stay unbound (the fourth hidden).
        bindSuggestion(allFeatures.getOrNull(0), rootView.findViewById<LinearLayout>(R.id.fdff_suggest_item1), rootView.findViewById<ImageView>(R.id.fdff_suggest_icon1), rootView.findViewById<TextView>(R.id.fdff_suggest_name1), rootView.findViewById<TextView>(R.id.fdff_suggest_desc1))
        bindSuggestion(allFeatures.getOrNull(1), rootView.findViewById<LinearLayout>(R.id.fdff_suggest_item2), rootView.findViewById<ImageView>(R.id.fdff_suggest_icon2), rootView.findViewById<TextView>(R.id.fdff_suggest_name2), rootView.findViewById<TextView>(R.id.fdff_suggest_desc2))
        bindSuggestion(allFeatures.getOrNull(2), rootView.findViewById<LinearLayout>(R.id.fdff_suggest_item3), rootView.findViewById<ImageView>(R.id.fdff_suggest_icon3), rootView.findViewById<TextView>(R.id.fdff_suggest_name3), rootView.findViewById<TextView>(R.id.fdff_suggest_desc3))
        bindSuggestion(allFeatures.getOrNull(3), rootView.findViewById<LinearLayout>(R.id.fdff_suggest_item4), rootView.findViewById<ImageView>(R.id.fdff_suggest_icon4), rootView.findViewById<TextView>(R.id.fdff_suggest_name4), rootView.findViewById<TextView>(R.id.fdff_suggest_desc4))

        // 위젯 카드 바인딩
        WidgetCardBinder.bind(rootView, this, R.id.fdff_widget_card, R.string.SBUA1483)
    }

    /**
     * Works like the empty-screen version: it returns early when the feature or container is null
     * and fills only the views that exist. It also sets the slot VISIBLE at the end, so only slots
     * that received a feature are shown and the others keep their layout visibility.
     */
    fun bindSuggestion(
        feature: Feature?,
        item: LinearLayout?,
        icon: ImageView?,
        name: TextView?,
        desc: TextView?,
    ) {
        if (feature == null || item == null) return
        icon?.setImageResource(feature.iconRes)
        name?.text = SRMapper.instance.getStringValue(baseActivity, feature.nameRes)
        desc?.text = SRMapper.instance.getStringValue(baseActivity, feature.descRes)
        item.setOnClickListener {
            startActivity(feature.buildIntent(requireContext()))
        }
        // Visibility is switched on only after the icon, texts and click listener are in place.
        item.visibility = View.VISIBLE
    }

    /**
     * Back finishes the whole activity rather than returning to the scan or result list.
     */
    override fun onBackPressed() {
        activity?.finish()
    }
}
