package suggestions

import com.facebook.FacebookSdk
import com.facebook.appevents.InternalAppEventsLogger

/** The click listener of one screen whose button clicks are run through the event prediction. */
class ClickPredictionListener(val screenName: String) {
    companion object {
        /** Logs the predicted event for the clicked button. */
        @JvmStatic
        fun processPredictedResult(prediction: String, buttonText: String, denseFeatures: FloatArray) {
            InternalAppEventsLogger(FacebookSdk.getApplicationContext()).logEventFromSE(prediction, buttonText)
        }
    }
}
