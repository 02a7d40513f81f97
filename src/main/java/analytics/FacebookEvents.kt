/*
 * Sends app events to the Facebook SDK's AppEventsLogger, building a new logger on App's
 * application context for each call.
 */
package analytics

import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.syvinor.applock.appbase.application.App

object FacebookEvents {
    fun facebookAppEventLoger(eventName: String) {
        val context = App.getInstance().applicationContext
        AppEventsLogger.newLogger(context)?.logEvent(eventName)
    }

    fun facebookRegisterAppEventLoger() {
        val parameters = Bundle()
        // Records Android as the registration method on the completed-registration event.
        parameters.putString("fb_registration_method", "Android")
        val context = App.getInstance().applicationContext
        AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters)
    }
}
