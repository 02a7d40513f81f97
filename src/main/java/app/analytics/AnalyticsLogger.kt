/*
 * Sends an event to Firebase Analytics and, by default, also to SingularTracker. connect() must
 * run before logEvent(), because firebaseAnalytics is lateinit and reading it earlier throws.
 */
package app.analytics

import android.os.Bundle

import androidbase.analytics.SingularTracker

import com.google.firebase.analytics.FirebaseAnalytics
import com.syvinor.applock.appbase.application.App

object AnalyticsLogger {

    lateinit var firebaseAnalytics: FirebaseAnalytics

    fun connect() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(App.instance.applicationContext)
    }

    @JvmOverloads
    fun logEvent(event: AnalyticsEvent, singular: Boolean = true) {
        val eventName: String = event.name
        val bundle = Bundle()
        // The event name is also stored as item id and item name. Params are copied after these,
        // so a param with either key replaces it.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.name)
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.name)
        for (param in event.params.entries) {
            bundle.putString(param.key, param.value)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
        if (singular) SingularTracker.logEvent(event)
    }
}
