package com.syvinor.applock.feature.pdftools

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.callback.ResultCallback
import com.syvinor.applock.R
import com.syvinor.applock.feature.authenticator.PinDigitClickListener
import app.ui.textsizing.showWithFixedTextDp

/**
 * The "draw a signature" dialog around a [SignaturePadView], with black and
 * blue ink swatches.
 */
internal object SignatureDialog {

    // Ink colours offered as swatches: black and blue.
    val INK_COLORS: IntArray =
        intArrayOf(Color.parseColor("#1A1A1A"), Color.parseColor("#1F3FA8"))

    /** Highlights the swatch matching the pad's current ink colour. */
    fun updateSwatchSelection(swatches: List<View>, pad: SignaturePadView) {
        // Swatches pair with INK_COLORS by index, so the list must not be longer than INK_COLORS.
        swatches.forEachIndexed { index, swatch ->
            val selected = pad.inkColor == INK_COLORS[index]
            // If the ink matches no swatch colour, every swatch is dimmed and shrunk.
            swatch.alpha = if (selected) 1f else 0.35f
            swatch.scaleX = if (selected) 1f else 0.8f
            // scaleY copies scaleX to keep the dot circular.
            swatch.scaleY = swatch.scaleX
        }
    }

    /**
     * Shows the pad with ink swatches, a Done button that is enabled only
     * while the pad holds ink, and Clear/Cancel buttons.
     */
    fun show(activity: Activity, onDone: ResultCallback) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_signature_pad, null)
        val pad = view.findViewById<SignaturePadView>(R.id.pad)
        val hint = view.findViewById<View>(R.id.tv_pad_hint)
        val done = view.findViewById<View>(R.id.btn_done)
        val swatches = listOf(
            view.findViewById<View>(R.id.v_ink_black),
            view.findViewById<View>(R.id.v_ink_blue),
        )

        val dialog = AlertDialog.Builder(activity, 0)
            .setView(view)
            .create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Keep a backdrop tap from discarding the drawing.
        dialog.setCanceledOnTouchOutside(false)

        // Circular ink swatches.
        swatches.forEachIndexed { index, swatch ->
            val dot = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // This uses the same array that updateSwatchSelection compares against, so the
                // highlight check stays consistent.
                setColor(INK_COLORS[index])
            }
            swatch.background = dot
            swatch.setOnClickListener(
                PinDigitClickListener(
                    pad,
                    index,
                    swatches,
                ),
            )
        }
        // Start with black ink and highlight its swatch.
        pad.inkColor = INK_COLORS[0]
        // This must run after inkColor is set, because the highlight reads the pad's current
        // colour.
        updateSwatchSelection(swatches, pad)

        pad.setOnInkChanged(
            InkChangeHandler(
                hintView = hint,
                doneButton = done,
            ),
        )
        // The no-ink state is set explicitly here, with the same values InkChangeHandler uses, so
        // the dialog opens with the hint visible and Done disabled.
        hint.visibility = View.VISIBLE
        done.isEnabled = false
        done.alpha = 0.4f

        view.findViewById<View>(R.id.btn_clear).setOnClickListener(
            View.OnClickListener { pad.clear() },
        )
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(
            DialogButtonClickListener(
                dialog,
                1,
            ),
        )
        done.setOnClickListener(
            View.OnClickListener {
                // Done hands the drawn signature back only when the pad holds ink.
                pad.toBitmap()?.let { bitmap ->
                    dialog.dismiss()
                    onDone.invoke(bitmap)
                }
            },
        )

        // The dialog is shown only after every listener is wired.
        dialog.showWithFixedTextDp()
    }
}
