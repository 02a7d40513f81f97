/*
 * Shows a full-screen translucent dialog over a half-dimmed background, filling its title, message
 * and button labels from SRMapper string lookups. Cancel and confirm clicks both go to
 * RelockDialogClickListener, told apart by the codes 0 and 1. Callers reach it only through the
 * companion show, which attaches the dismiss callback before display.
 */
package com.syvinor.applock.business.main.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.callback.ActionCallback
import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper
import com.syvinor.applock.appbase.view.AutoSetText
import app.block.ui.DismissCallback
import app.home.RelockDialogClickListener

/**
 * The private constructor means every instance comes from show, so each one gets its dismiss
 * listener.
 */
class RelockPromoDialog private constructor(context: Context) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // Assigning a new LayoutParams replaces the window's attributes; FLAG_DIM_BEHIND with
            // dimAmount 0.5 darkens whatever lies behind at half strength.
            setAttributes(WindowManager.LayoutParams().apply {
                flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                dimAmount = 0.5f
            })
        }
        setContentView(R.layout.dialog_relock_promo)

        (findViewById<View>(R.id.drp_tv_title) as AutoSetText).text =
            SRMapper.instance.getStringValue(getContext(), R.string.SBUA2131)
        (findViewById<View>(R.id.drp_tv_message) as AutoSetText).text =
            SRMapper.instance.getStringValue(getContext(), R.string.SBUA2132)
        (findViewById<View>(R.id.drp_tv_confirm) as AutoSetText).text =
            SRMapper.instance.getStringValue(getContext(), R.string.SBUA2133)
        (findViewById<View>(R.id.drp_btn_cancel) as AutoSetText).let {
            it.text = SRMapper.instance.getStringValue(it.getContext(), R.string.SBUA2134)
        }

        findViewById<View>(R.id.drp_btn_cancel).setOnClickListener(
            RelockDialogClickListener(this, 0)
        )
        findViewById<View>(R.id.drp_btn_confirm).setOnClickListener(
            RelockDialogClickListener(this, 1)
        )
    }

    companion object {
        /**
         * The default empty lambda lets callers omit the callback.
         */
        fun show(context: Context, onDismissedWithoutNavigating: ActionCallback = {}) {
            val dialog = RelockPromoDialog(context)
            // The listener is set before show, so it is in place for any later dismissal.
            dialog.setOnDismissListener(DismissCallback(dialog, onDismissedWithoutNavigating, 2))
            dialog.show()
        }
    }
}
