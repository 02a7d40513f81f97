/*
 * Sends Facebook App Events through a new AppEventsLogger bound to the application context on each
 * call: either a named event, or a completed-registration event with registration method
 * "Android".
 */
package app.facebook

import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.syvinor.applock.appbase.application.App

object FacebookEventLogger {
    fun facebookAppEventLoger(eventName:String) {
        val logger: AppEventsLogger? = AppEventsLogger.newLogger(App.instance.applicationContext)
        logger?.logEvent(eventName)
    }

     fun facebookRegisterAppEventLoger() {
        val params = Bundle()
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Android")
        val logger = AppEventsLogger.newLogger(App.instance.applicationContext)
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params)
    }
}
