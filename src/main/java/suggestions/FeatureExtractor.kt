package suggestions

import org.json.JSONObject

/** Builds the prediction inputs of a clicked view. */
object FeatureExtractor {
    /** The numeric features of the view hierarchy; null, as no feature rules are downloaded in this build. */
    @JvmStatic
    fun getDenseFeatures(viewHierarchy: JSONObject, appName: String): FloatArray? = null

    @JvmStatic
    fun getTextFeature(buttonText: String, activityName: String, appName: String): String =
        "$buttonText | $activityName, $appName".lowercase()
}
