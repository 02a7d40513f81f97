/*
 * Handles the feedback form's two buttons: action 0 logs, opens the support mail and marks the
 * controller, while any other action dismisses and closes the host.
 */
package app.feedback

import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsLogger
import android.view.View
import androidbase.analytics.EventNames
import com.syvinor.applock.business.feedback.FeedbackFormController

class FeedbackButtonListener(private val controller: FeedbackFormController, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                AnalyticsLogger.logEvent(AnalyticsEvent(EventNames.v1_feedback_mail.name))
                FeedbackMailer.send(controller.context)
                // Both flags are set whether or not send started a mail app, because its Boolean
                // result is ignored.
                controller.mailOpened = true
                controller.feedbackSent = true
            }

            else -> {
                controller.onHostDismissed()
                controller.onClose.invoke()
            }
        }
    }
}
