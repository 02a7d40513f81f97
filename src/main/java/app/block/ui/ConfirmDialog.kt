/*
 * Builds and shows a two-button confirmation dialog from title, message and label text that is
 * already resolved. The companion helpers read strings through SRMapper, fill each "_value_"
 * placeholder, and then call show, which constructs the dialog and displays it at once. The views
 * are only bound later in onCreate, where swapButtons and destructive decide which button confirms
 * and how it looks. Either button dismisses the dialog, and only the confirm button then invokes
 * onConfirm.
 */
package app.block.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.WindowManager
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import com.syvinor.applock.business.appblock.BlockAppCategory
import app.callback.ActionCallback

/**
 * cancelLabel defaults to a string read through SRMapper when the dialog is constructed.
 * swapButtons defaults to false, which gives the cancel-left, confirm-right layout.
 */
class ConfirmDialog(
    context: Context,
    private val title: CharSequence,
    private val message: CharSequence,
    private val confirmLabel: CharSequence,
    private val destructive: Boolean,
    @JvmField val onConfirm: ActionCallback,
    private val cancelLabel: CharSequence = SRMapper.instance.getStringValue(context, R.string.SBUA0240),
    private val swapButtons: Boolean = false
) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    companion object {
        /**
         * Constructs the dialog and shows it immediately, then returns it so a caller can keep it
         * and dismiss it later. The parameter defaults mirror the constructor's.
         */
        fun show(
            context: Context,
            title: CharSequence,
            message: CharSequence,
            confirmLabel: CharSequence,
            destructive: Boolean = false,
            cancelLabel: CharSequence = SRMapper.instance.getStringValue(context, R.string.SBUA0240),
            swapButtons: Boolean = false,
            onConfirm: ActionCallback
        ): ConfirmDialog {
            val dialog = ConfirmDialog(
                context,
                title,
                message,
                confirmLabel,
                destructive,
                onConfirm,
                cancelLabel,
                swapButtons
            )
            dialog.show()
            return dialog
        }

        /**
         * 카테고리 잠금 해제 전용 확인창.
         *
         * - 버튼 좌우가 교체된다 — 해제(빨강 글씨)가 왼쪽, 취소(채워진 버튼)가 오른쪽.
         * - 0개 이하면 다이얼로그를 띄우지 않는다.
         */
        fun showCategoryUnblock(
            context: Context,
            category: BlockAppCategory,
            count: Int,
            onConfirm: ActionCallback
        ) {
            // A count of zero or below shows nothing, so onConfirm can never be called for an
            // empty category.
            if (count <= 0) return
            val sr = SRMapper.instance
            // The when is used as a value over the enum with no else branch, so it must cover
            // every BlockAppCategory. A new category fails to compile until it gets a title string
            // here.
            val titleRes = when (category) {
                BlockAppCategory.VIDEO -> R.string.SBUA1964
                BlockAppCategory.SOCIAL -> R.string.SBUA1965
                BlockAppCategory.GAME -> R.string.SBUA1966
                BlockAppCategory.OTHER -> R.string.SBUA1967
            }
            val categoryName = sr.getStringValue(context, titleRes)
            // Every "_value_" in the title template becomes the category name. The message below
            // gets the count instead, so a count of 3 puts "3" in its place.
            val title = sr.getStringValue(context, R.string.SBUA2032)
                .replace("_value_", categoryName)
            val message = sr.getStringValue(context, R.string.SBUA2033)
                .replace("_value_", count.toString())
            val confirmLabel = sr.getStringValue(context, R.string.SBUA2034)
            // The returned dialog is discarded. destructive is passed, but the swapped layout in
            // onCreate does not read it.
            show(
                context,
                title,
                message,
                confirmLabel,
                destructive = true,
                swapButtons = true,
                onConfirm = onConfirm
            )
        }

        /**
         * 마스터(일반 앱) 잠금 해제 전용 확인창.
         *
         * - 카테고리 해제와 동일하게 버튼 좌우가 교체된다 — 해제가 왼쪽, 취소가 오른쪽.
         * - 0개 이하면 다이얼로그를 띄우지 않는다.
         */
        fun showMasterUnblock(
            context: Context,
            count: Int,
            onConfirm: ActionCallback
        ) {
            if (count <= 0) return
            val sr = SRMapper.instance
            // Unlike the category dialog, the title has no placeholder, and only the message takes
            // the count.
            val title = sr.getStringValue(context, R.string.SBUA2036)
            val message = sr.getStringValue(context, R.string.SBUA2037)
                .replace("_value_", count.toString())
            // Uses the same confirm label string as the category unblock dialog.
            val confirmLabel = sr.getStringValue(context, R.string.SBUA2034)
            show(
                context,
                title,
                message,
                confirmLabel,
                destructive = true,
                swapButtons = true,
                onConfirm = onConfirm
            )
        }

        /**
         * 타임 범위 삭제 확인창.
         *
         * - destructive=true → 확인 버튼 배경이 bg_block_btn_destructive.
         * - 일반 좌우 배치 (취소 | 확인).
         */
        fun showTimeRangeDelete(
            context: Context,
            rangeLabel: String,
            onConfirm: ActionCallback
        ) {
            // There is no count guard, so this dialog always shows. swapButtons keeps its default,
            // giving cancel on the left and confirm on the right with the destructive background.
            val sr = SRMapper.instance
            val title = sr.getStringValue(context, R.string.SBUA2041)
            val message = sr.getStringValue(context, R.string.SBUA2042).replace("_value_", rangeLabel)
            val confirmLabel = sr.getStringValue(context, R.string.SBUA0010)
            show(
                context,
                title,
                message,
                confirmLabel,
                destructive = true,
                onConfirm = onConfirm
            )
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            // A fresh LayoutParams is assigned instead of editing the current one, so the window's
            // earlier attribute flags are replaced and only dim-behind remains, at half strength.
            attributes = WindowManager.LayoutParams().apply {
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.5f
            }
        }

        // The content must be set before the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.dialog_app_block_confirm)

        findViewById<AutoSetText>(R.id.dabc_tv_title).text = title
        findViewById<AutoSetText>(R.id.dabc_tv_message).text = message

        // Both buttons keep their positions. Only swapButtons decides which one confirms and which
        // one cancels.
        val leftBtn = findViewById<AutoSetText>(R.id.dabc_btn_left)
        val rightBtn = findViewById<AutoSetText>(R.id.dabc_btn_right)

        // This branch never reads destructive: the confirm button always gets the chip background
        // and the fixed text color.
        if (swapButtons) {
            // 왼쪽 = 확인 (빨강 글씨), 오른쪽 = 취소 (채워진 Primary 버튼 + 흰 글씨 + Bold).
            val destructiveColor = Color.parseColor("#D32F2F")
            leftBtn.apply {
                text = confirmLabel
                setBackgroundResource(R.drawable.bg_block_chip)
                setTextColor(destructiveColor)
                typeface = Typeface.DEFAULT
                // The dialog is dismissed before onConfirm runs, so the callback sees it already
                // closed.
                setOnClickListener {
                    dismiss()
                    onConfirm()
                }
            }
            rightBtn.apply {
                text = cancelLabel
                // 채워진 Primary 버튼 + 흰 글씨 + Bold
                setBackgroundResource(R.drawable.bg_block_btn_primary)
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
                // Cancel only dismisses; no cancel callback is offered.
                setOnClickListener { dismiss() }
            }
        } else {
            // 기본 배치: 왼쪽 = 취소, 오른쪽 = 확인.
            val cancelColor = Color.parseColor("#5C6578")
            leftBtn.apply {
                text = cancelLabel
                setBackgroundResource(R.drawable.bg_block_chip)
                setTextColor(cancelColor)
                typeface = Typeface.DEFAULT
                setOnClickListener { dismiss() }
            }
            rightBtn.apply {
                text = confirmLabel
                // destructive chooses only the confirm background. The text color and bold
                // typeface are the same either way.
                setBackgroundResource(
                    if (destructive) R.drawable.bg_block_btn_destructive
                    else R.drawable.bg_block_btn_primary
                )
                setTextColor(Color.WHITE)
                typeface = Typeface.DEFAULT_BOLD
                setOnClickListener {
                    dismiss()
                    onConfirm()
                }
            }
        }
    }
}
