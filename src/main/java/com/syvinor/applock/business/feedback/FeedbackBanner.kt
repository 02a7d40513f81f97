package com.syvinor.applock.business.feedback

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.syvinor.applock.R
import com.syvinor.applock.appbase.storage.AppPreference

/**
 * The feedback popup, opened from settings, from the feedback banner, or on app entry at most
 * three times, a week apart, and never again once feedback was sent.
 */
object FeedbackBanner {
    private const val MAX_ASKS = 3
    private const val ASK_INTERVAL_SEC = 7 * 24 * 60 * 60L

    fun openPopup(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity is FragmentActivity) {
            FeedbackSheet.show(activity.supportFragmentManager)
            return
        }
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        val view = LayoutInflater.from(activity).inflate(R.layout.view_feedback_form, null, false)
        dialog.setContentView(view)
        dialog.window?.let { window ->
            val lp = WindowManager.LayoutParams()
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.dimAmount = 0.5f
            window.attributes = lp
        }
        FeedbackFormController(activity, view) { dialog.dismiss() }
        dialog.show()
    }

    fun openFromBanner(activity: Activity) {
        AppPreference.feedbackBannerSeenAtSec = System.currentTimeMillis() / 1000
        openPopup(activity)
    }

    /** @return true when the popup was shown for this entry. */
    fun maybeShowOnAppEntry(activity: Activity): Boolean {
        val prefs = AppPreference
        if (prefs.feedbackSubmitCount > 0 || prefs.feedbackAskCount >= MAX_ASKS) return false
        val now = System.currentTimeMillis() / 1000
        // The first entry only starts the clock, so the first ask comes a week after it.
        if (prefs.feedbackAskedAtSec == 0L) {
            prefs.feedbackAskedAtSec = now
            return false
        }
        if (now - prefs.feedbackAskedAtSec < ASK_INTERVAL_SEC) return false
        prefs.feedbackAskCount += 1
        prefs.feedbackAskedAtSec = now
        openPopup(activity)
        return true
    }
}
