package ml

import com.facebook.appevents.ml.ModelManager

/** Runs a prediction model; null, as no model is downloaded in this build. */
object ModelRunner {
    @JvmStatic
    fun predict(task: ModelManager.Task, denseFeatures: Array<FloatArray>, texts: Array<String>): Array<String>? = null
}
