/*
 * Presents a bottom sheet that lists every AppBlockUnlockScreenPolicy value as a row with a check
 * mark, with the policy from resolve() checked at first. onCreate inflates the layout, forces the
 * sheet fully expanded, sets its texts through SRMapper, and builds one row per enum entry in
 * declaration order. Row clicks and the save button go to dispatcher objects that receive this
 * sheet. selectedPolicy and optionRows are public state on the sheet, and onSaved holds the
 * caller's callback.
 */
package app.block.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.dispatch2.ClickDispatcher
import app.dispatch2.DispatchFunction0
import app.ui.chrome.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.AppBlockUnlockScreenPolicy
import app.callback.ActionCallback

/**
 * 해제 방식 선택 바텀시트
 */
class UnlockPolicySheet(
    val host: FragmentActivity,
    val onSaved: ActionCallback
) : BottomSheetDialog(host, R.style.AppBlockBottomSheetTheme) {

    /** 현재 정책 (초기 체크 표시 기준) */
    var selectedPolicy: AppBlockUnlockScreenPolicy = AppBlockUnlockScreenPolicy.resolve()
    /**
     * Holds each row's check ImageView in enum entry order, so index i matches
     * AppBlockUnlockScreenPolicy.entries[i].
     */
    val optionRows = mutableListOf<ImageView>()
    private lateinit var optionsContainer: LinearLayout

    companion object {
        /** 시트를 만들어 바로 띄운다 */
        fun show(activity: FragmentActivity, onSaved: ActionCallback = DispatchFunction0(15)) {
            UnlockPolicySheet(activity, onSaved).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard hidden while the sheet is shown.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_app_block_unlock_screen_policy, null)
        setContentView(view)

        // 시트 펼침 강제
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { sheet ->
            val bs = BottomSheetBehavior.from(sheet)
            // With the sheet expanded and skipCollapsed set, a downward drag hides it instead of
            // stopping at a collapsed height.
            bs.state = BottomSheetBehavior.STATE_EXPANDED
            bs.skipCollapsed = true
        }

        val sr = SRMapper.instance
        view.findViewById<AutoSetText>(R.id.dabusp_tv_title).text = sr.getStringValue(host, R.string.SBUA2046)
        view.findViewById<AutoSetText>(R.id.dabusp_tv_description).text = sr.getStringValue(host, R.string.SBUA2047)

        view.findViewById<AutoSetText>(R.id.dabusp_btn_save).apply {
            text = sr.getStringValue(host, R.string.SBUA1919)
            // The save click goes through a ClickDispatcher that is given this sheet.
            setOnClickListener(ClickDispatcher(this@UnlockPolicySheet, 5))
        }

        // 옵션 동적 빌드 (AppBlockUnlockScreenPolicy 의 enum 정의 순서대로)
        optionsContainer = view.findViewById<LinearLayout>(R.id.dabusp_ll_options)
        optionsContainer?.removeAllViews()
        // Clearing both the container and the list on each onCreate keeps a rebuild from adding
        // duplicate rows or stale checks.
        optionRows.clear()

        val inflater = LayoutInflater.from(context)
        for (policy in AppBlockUnlockScreenPolicy.entries) {
            // The row is inflated against the container but not attached, so it takes the
            // LinearLayout's layout params before addView.
            val row = inflater.inflate(R.layout.item_app_block_policy_option_sheet, optionsContainer, false)
            row.findViewById<AutoSetText>(R.id.abpos_tv_label).text = sr.getStringValue(host, policy.labelRes)
            val check = row.findViewById<ImageView>(R.id.abpos_iv_check)
            // INVISIBLE rather than GONE keeps the check's space, so labels line up whether or not
            // their row is checked.
            check.visibility = if (policy == selectedPolicy) View.VISIBLE else View.INVISIBLE
            // Each row's listener receives this sheet and that row's own policy value.
            row.setOnClickListener(ActionClickListener(this, policy, 18))
            optionRows.add(check)
            optionsContainer.addView(row)
        }
    }
}
