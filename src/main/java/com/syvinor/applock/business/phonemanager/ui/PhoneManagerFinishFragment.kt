/*
 * Shows the result screen after a junk clean or a large-file delete. It first sends a
 * package-restricted broadcast, then switches on JunkScanState.phoneManagerEnum. That switch fills
 * the result and info texts, stores junk finish preferences with a timestamp in seconds, and picks
 * a title resource; any other value finishes the activity and stops here. The chosen title then
 * drives the header and cross-sell card, up to four suggestion rows from FeatureCatalog, and the
 * widget card. The DeviceCareWidget is also refreshed.
 */
package com.syvinor.applock.business.phonemanager.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment2
import app.cleanup.ui.FeatureCardBinder
import app.cleanup.ui.FeatureCardViews
import app.cleanup.ui.FeatureCatalog
import app.junk.JunkScanner
import app.junk.JunkScanState
import app.ui.chrome.ActionClickListener
import app.widget.WidgetCardBinder
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.business.phonemanager.PhoneManagerEnum
import app.junk.data.ScanState as ScanStateEnum
import com.syvinor.applock.business.phonemanager.largefile.LargeFileActivity
import com.syvinor.applock.business.phonemanager.largefile.LargeFileUtils
import com.syvinor.applock.widget.DeviceCareWidget
import insets.BottomInsetBinder
import app.format.NumberFormatter as LocaleManager
import notification.PhoneManagerNotifier

class PhoneManagerFinishFragment: BaseFragment2() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        rootView = inflater.inflate(R.layout.fragment_phone_manager_finish, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val suggestContainer = rootView.findViewById<android.view.View>(R.id.fpmf_lyt_suggest)
        // Keeps the suggestion block's bottom margin clear of the system inset.
        BottomInsetBinder.bindBottomMargin(suggestContainer, 0)
        (rootView as? android.view.ViewGroup)?.let { BottomInsetBinder.enableScrollClipToPadding(it) }

        // One timestamp is taken and shared by both junk branches; dividing by 1000 stores
        // seconds, so 5,250 ms becomes 5.
        val finishTimeStart = System.currentTimeMillis()

        // setPackage limits delivery to receivers in this app. The extra is keyed by
        // PhoneManagerNotifier's canonical name with the value true. It is sent before the enum
        // check, so it goes out even when the else branch finishes the activity.
        baseActivity.sendBroadcast(
            Intent("LOCK_CONNECT_REGIST_ULTRA_APP_LOCK")
                .putExtra(PhoneManagerNotifier::class.java.canonicalName, true)
                .setPackage(baseActivity.packageName)
        )

        val txtResult = rootView.findViewById<TextView>(R.id.cleanup_finish_txt_result)
        val txtInfo = rootView.findViewById<TextView>(R.id.cleanup_finish_txt_info)
        val layInfo = rootView.findViewById<View>(R.id.cleanup_finish_row_info)
        txtResult?.isAllCaps = true

        // The when yields the title resource used by every binding below. The else branch returns
        // from onViewCreated, so nothing after it runs.
        val titleRes: Int = when (JunkScanState.phoneManagerEnum.value) {
            PhoneManagerEnum.JunkFinish -> {
                // Number with two decimals and its unit, separated by a space.
                val fileSize = JunkScanner.lastDeletedBytes
                val fileSizeNum = LocaleManager.withFormat(JunkScanState.getFileSize(fileSize), 2)
                val fileSizeUnit = JunkScanState.getFileSizeUnitRes(fileSize)
                txtResult?.text = "$fileSizeNum $fileSizeUnit"
                txtInfo?.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA0097)
                // Records a non-empty finish, whether the clean was full, and the same seconds
                // timestamp for both the junk and the notification timestamps.
                AppPreference.setJunkLastFinishWasEmpty(false)
                AppPreference.setJunkLastFullClean(JunkScanner.lastCleanWasFull)
                AppPreference.setJunkLastTimestamp(finishTimeStart / 1000)
                AppPreference.setJunkNotiLastTimestamp(finishTimeStart / 1000)
                R.string.SBUA0090
            }
            PhoneManagerEnum.JunkAlreadyFinish -> {
                // The result text is the enum's own subTitle string.
                txtResult?.text = SRMapper.instance.getStringValue(baseActivity,
                    JunkScanState.phoneManagerEnum.value.subTitle)
                // An empty info text hides its row below.
                txtInfo?.text = ""
                // An empty finish is stored, and full clean is recorded as false.
                AppPreference.setJunkLastFinishWasEmpty(true)
                AppPreference.setJunkLastFullClean(false)
                AppPreference.setJunkLastTimestamp(finishTimeStart / 1000)
                AppPreference.setJunkNotiLastTimestamp(finishTimeStart / 1000)
                R.string.SBUA0090
            }
            PhoneManagerEnum.LargeFileFinish -> {
                // Bytes come from the fragment arguments and default to 0 when the key or the
                // arguments are missing; this branch writes no preferences.
                val deletedSize = arguments?.getLong(EXTRA_DELETED_SIZE, 0L) ?: 0L
                txtResult?.text = LargeFileUtils.formatFileSize(deletedSize)
                txtInfo?.text = SRMapper.instance.getStringValue(baseActivity, R.string.SBUA0097)
                R.string.SBUA1248
            }
            else -> {
                baseActivity.finish()
                return
            }
        }
        // A null TextView gives null text, which counts as blank, so the row is GONE; so does
        // empty text, as in the already-clean case.
        val showInfo = !txtInfo?.text.isNullOrBlank()
        layInfo?.visibility = if (showInfo) View.VISIBLE else View.GONE

        // Refresh DeviceCareWidget
        DeviceCareWidget.refreshAll(baseActivity)

        // The first lambda restarts cleaning when the host is a LargeFileActivity and otherwise
        // finishes the activity. The second starts the intent built from the item it receives.
        val headerResult = FeatureCardBinder.bind(
            baseActivity,
            titleRes,
            FeatureCardViews(
                rootView.findViewById(R.id.fpmf_root),
                rootView.findViewById(R.id.fpmf_header),
                rootView.findViewById(R.id.fpmf_icon_cross_sell),
                rootView.findViewById(R.id.fpmf_txt_cross_sell_desc),
                rootView.findViewById(R.id.fpmf_btn_cross_sell),
                rootView.findViewById(R.id.fpmf_btn_clean_again)
            ),
            { (activity as? LargeFileActivity)?.restartCleaning() ?: baseActivity.finish() },
            { startActivity(it.buildIntent(baseActivity)) }
        )
        // The layout, shared with the cleaners' result (app.battery.ui), starts these hidden; this
        // result fills them, so shows them.
        for (id in intArrayOf(R.id.cleanup_finish_txt_result, R.id.fpmf_card_cross_sell, R.id.fpmf_btn_clean_again)) {
            rootView.findViewById<View>(id)?.visibility = View.VISIBLE
        }
        // The name returned by the header binding is passed on to buildSuggestions together with
        // the title.
        val crossSellNameRes = headerResult.nameRes

        // View order (row1, row2, row3, row4) maps to list[0..3].
        val suggestions = FeatureCatalog.buildSuggestions(
            requireContext(),
            titleRes,
            crossSellNameRes
        )

        // Rows beyond the number of suggestions, or rows whose container is missing, are left
        // unbound and stay hidden.
        fun bindSuggestion(index: Int, container: LinearLayout?, icon: ImageView?, name: TextView?, desc: TextView?) {
            val f = suggestions.getOrNull(index) ?: return
            if (container == null) return
            icon?.setImageResource(f.iconRes)
            name?.text = SRMapper.instance.getStringValue(baseActivity, f.nameRes)
            desc?.text = SRMapper.instance.getStringValue(baseActivity, f.descRes)
            // The listener gets this fragment and the suggestion item it was bound to.
            container.setOnClickListener(ActionClickListener(this, f, 3))
            // A row is made visible only after all its views are filled.
            container.visibility = View.VISIBLE
        }

        bindSuggestion(0,
            rootView.findViewById(R.id.fpmf_suggest_item1),
            rootView.findViewById(R.id.fpmf_suggest_icon1),
            rootView.findViewById(R.id.fpmf_suggest_name1),
            rootView.findViewById(R.id.fpmf_suggest_desc1))
        bindSuggestion(1,
            rootView.findViewById(R.id.fpmf_suggest_item2),
            rootView.findViewById(R.id.fpmf_suggest_icon2),
            rootView.findViewById(R.id.fpmf_suggest_name2),
            rootView.findViewById(R.id.fpmf_suggest_desc2))
        bindSuggestion(2,
            rootView.findViewById(R.id.fpmf_suggest_item3),
            rootView.findViewById(R.id.fpmf_suggest_icon3),
            rootView.findViewById(R.id.fpmf_suggest_name3),
            rootView.findViewById(R.id.fpmf_suggest_desc3))
        bindSuggestion(3,
            rootView.findViewById(R.id.fpmf_suggest_item4),
            rootView.findViewById(R.id.fpmf_suggest_icon4),
            rootView.findViewById(R.id.fpmf_suggest_name4),
            rootView.findViewById(R.id.fpmf_suggest_desc4))

        // Widget card — uses shared WidgetCardBinder
        WidgetCardBinder.bind(rootView, this, R.id.fpmf_widget_card, titleRes)
    }

    companion object {
        /**
         * Argument key for the deleted byte count, read as a Long by the LargeFileFinish branch.
         */
        const val EXTRA_DELETED_SIZE = "extra_deleted_size"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back press sets Stop unless the scan state is already Scanned.
        if (JunkScanState.scanStateEnum.value != ScanStateEnum.Scanned) JunkScanState.scanStateEnum.value = ScanStateEnum.Stop
    }
}
