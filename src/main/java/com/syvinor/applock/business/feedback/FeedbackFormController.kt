package com.syvinor.applock.business.feedback

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.callback.ActionCallback
import app.feedback.FeedbackButtonListener
import app.feedback.ThanksDialog
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference

/** Wires the feedback form's buttons and records what the user did with it. */
class FeedbackFormController(val context: Context, private val root: View, val onClose: ActionCallback) {
    var mailOpened = false
    var feedbackSent = false

    init {
        root.findViewById<View>(R.id.vff_btn_mail)?.setOnClickListener(FeedbackButtonListener(this, 0))
        root.findViewById<View>(R.id.vff_btn_close)?.setOnClickListener(FeedbackButtonListener(this, 1))
    }

    /** Re-reads the form texts, e.g. after the app language changed. */
    fun refreshForm() {
        root.findViewById<TextView>(R.id.vff_tv_title)?.setText(R.string.feedback_form_title)
        root.findViewById<TextView>(R.id.vff_tv_message)?.setText(R.string.feedback_form_message)
        root.findViewById<TextView>(R.id.vff_btn_mail)?.setText(R.string.feedback_form_mail)
        root.findViewById<TextView>(R.id.vff_btn_close)?.setText(R.string.feedback_form_close)
    }

    /** Counts a sent feedback and thanks the user for it. */
    fun onHostDismissed() {
        if (!feedbackSent) return
        AppPreference.feedbackSubmitCount += 1
        (context as? Activity)?.let { ThanksDialog.show(it) {} }
    }

    companion object {
        /** Text style key of the form's plain (non-highlighted) texts. */
        const val NORMAL_TEXT = "normal"
    }
}
