/*
 * Shows a translucent, non-cancelable dialog that closes itself after 2 seconds, or earlier
 * through a lifecycle callback if the activity is destroyed first. Both close paths end in the
 * dismiss listener, which unregisters the callback and then runs onDismissed.
 */
package app.feedback

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.AppCompatImageView
import app.callback.ActionCallback
import com.syvinor.applock.R

// Shows a brief thank-you dialog; [onDismissed] runs once it closes, or right away if the
// activity is already going away.
object ThanksDialog {

    fun show(activity: Activity, onDismissed: ActionCallback) {
        // A finishing or destroyed activity can't host the dialog, so the callback runs at once.
        if (activity.isFinishing || activity.isDestroyed) {
            onDismissed.invoke()
            return
        }
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_feedback_thanks)
        // Back presses and outside taps don't close it; only the timer or the activity's
        // destruction does.
        dialog.setCancelable(false)
        dialog.findViewById<AppCompatImageView>(R.id.dft_iv_check)?.let {
            it.setImageResource(R.drawable.avd_feedback_check)
            (it.drawable as? Animatable)?.start()
        }
        // Closes the dialog if the activity is destroyed before the timer runs.
        val lifecycle = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {
                // The identity check is needed because the callback sees every activity in the
                // application.
                if (a === activity && dialog.isShowing) dialog.dismiss()
            }
        }
        activity.application.registerActivityLifecycleCallbacks(lifecycle)
        dialog.setOnDismissListener {
            // Unregistering here keeps the application from holding the callback and, through it,
            // the activity after the dialog closes.
            activity.application.unregisterActivityLifecycleCallbacks(lifecycle)
            onDismissed.invoke()
        }
        dialog.show()
        Handler(Looper.getMainLooper()).postDelayed({
            // The isDestroyed check skips a dead activity, whose dialog the lifecycle callback has
            // already dismissed.
            if (!activity.isDestroyed && dialog.isShowing) dialog.dismiss()
        }, 2000L)
    }
}
