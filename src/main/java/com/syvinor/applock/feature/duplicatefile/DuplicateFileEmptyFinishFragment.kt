/*
 * Shows the finish screen for a duplicate scan that found nothing. It pads the header and bottom
 * area for edge-to-edge display, sends an in-package broadcast, and binds a cross-sell card, up to
 * four suggested features and a widget card. The cross-sell binder returns the feature it chose,
 * and that feature's name, along with this cleanup's own name string, feeds the suggestion
 * catalog. The rescan button hands control back to DuplicateFileFeature.showScanFragment, and back
 * closes the whole activity.
 */
package com.syvinor.applock.feature.duplicatefile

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
import app.widget.WidgetCardBinder
import insets.BottomInsetBinder
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import notification.PhoneManagerNotifier

/**
 * 중복파일 정리 — 결과 없을 때 표시되는 빈 상태 화면
 *
 *  - 다시 스캔 버튼
 *  - 추천 기능 4개
 */
class DuplicateFileEmptyFinishFragment : BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // rootView is assigned before returning because onViewCreated and bindSuggestion read it
        // rather than the view parameter.
        rootView = inflater.inflate(R.layout.fragment_duplicate_file_empty_finish, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Edge-to-Edge: 헤더 상단 패딩, 하단 추천 영역 마진 적용
        val navBarH = (16 * resources.displayMetrics.density).toInt()
        // navBarH is 16dp converted to pixels and truncated; at density 2.625 it is 42 px. It is
        // passed as the value for the header's top padding.
        BottomInsetBinder.bindTopPadding(rootView.findViewById<View>(R.id.fdfef_header), navBarH)
        BottomInsetBinder.bindBottomMargin(rootView.findViewById<View>(R.id.fdfef_lyt_suggest), 0)
        // Clip-to-padding is enabled only when the root is a ViewGroup; any other root skips it.
        val scrollRoot = rootView as? ViewGroup
        if (scrollRoot != null) {
            BottomInsetBinder.enableScrollClipToPadding(scrollRoot)
        }

        // setPackage limits delivery to this app's own receivers. The boolean true is carried
        // under PhoneManagerNotifier's canonical class name as the extra key.
        baseActivity.sendBroadcast(
            Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK")
                .putExtra(PhoneManagerNotifier::class.java.canonicalName, true)
                .setPackage(baseActivity.packageName)
        )

        // ── 크로스셀 배너 ──
        val coloredFeature = FeatureCardBinder.bind(
            activity = baseActivity,
            cleanedStringRes = R.string.SBUA1483,
            views = FeatureCardViews(
                root = rootView.findViewById<View>(R.id.fdfef_root),
                header = rootView.findViewById<View>(R.id.fdfef_header),
                crossSellIcon = rootView.findViewById<ImageView>(R.id.fdfef_icon_cross_sell),
                crossSellDesc = rootView.findViewById<TextView>(R.id.fdfef_txt_cross_sell_desc),
                crossSellButton = rootView.findViewById<TextView>(R.id.fdfef_btn_cross_sell),
                cleanAgainButton = null,
            ),
            onCleanAgain = { /* no-op */ },
            onCrossSell = { startActivity(it.buildIntent(requireContext())) },
        )

        // ── 다시 스캔 버튼 ──
        rootView.findViewById<TextView>(R.id.fdfef_btn_scan_again)?.setOnClickListener {
            (activity as? DuplicateFileFeature)?.showScanFragment()
        }

        // ── 추천 기능 4개 ──
        val allFeatures = FeatureCatalog.buildSuggestions(requireContext(), R.string.SBUA1483, coloredFeature.nameRes)

        // getOrNull turns a catalog shorter than four entries into null for the trailing slots,
        // and bindSuggestion leaves those slots untouched.
        bindSuggestion(allFeatures.getOrNull(0), rootView.findViewById<LinearLayout>(R.id.fdfef_suggest_item1), rootView.findViewById<ImageView>(R.id.fdfef_suggest_icon1), rootView.findViewById<TextView>(R.id.fdfef_suggest_name1), rootView.findViewById<TextView>(R.id.fdfef_suggest_desc1))
        bindSuggestion(allFeatures.getOrNull(1), rootView.findViewById<LinearLayout>(R.id.fdfef_suggest_item2), rootView.findViewById<ImageView>(R.id.fdfef_suggest_icon2), rootView.findViewById<TextView>(R.id.fdfef_suggest_name2), rootView.findViewById<TextView>(R.id.fdfef_suggest_desc2))
        bindSuggestion(allFeatures.getOrNull(2), rootView.findViewById<LinearLayout>(R.id.fdfef_suggest_item3), rootView.findViewById<ImageView>(R.id.fdfef_suggest_icon3), rootView.findViewById<TextView>(R.id.fdfef_suggest_name3), rootView.findViewById<TextView>(R.id.fdfef_suggest_desc3))
        bindSuggestion(allFeatures.getOrNull(3), rootView.findViewById<LinearLayout>(R.id.fdfef_suggest_item4), rootView.findViewById<ImageView>(R.id.fdfef_suggest_icon4), rootView.findViewById<TextView>(R.id.fdfef_suggest_name4), rootView.findViewById<TextView>(R.id.fdfef_suggest_desc4))

        // 위젯 카드 바인딩
        WidgetCardBinder.bind(rootView, this, R.id.fdfef_widget_card, R.string.SBUA1483)
    }

    /**
     * Binds one suggestion slot and returns without change when the feature or its container is
     * missing. Icon, name and description are set only for the views that exist, and a click opens
     * the feature's own intent. This version never changes the slot's visibility.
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
        // Texts are resolved through SRMapper with baseActivity rather than through getString.
        name?.text = SRMapper.instance.getStringValue(baseActivity, feature.nameRes)
        desc?.text = SRMapper.instance.getStringValue(baseActivity, feature.descRes)
        item.setOnClickListener {
            startActivity(feature.buildIntent(requireContext()))
        }
    }

    /**
     * Back finishes the activity instead of returning to the scan screen.
     */
    override fun onBackPressed() { activity?.finish() }
}
