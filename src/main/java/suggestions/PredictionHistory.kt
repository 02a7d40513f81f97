package suggestions

/** The last prediction made for each clicked view path. */
object PredictionHistory {
    private val predictions = HashMap<String, String>()

    @JvmStatic
    @Synchronized
    fun addPrediction(pathId: String, prediction: String) {
        predictions[pathId] = prediction
    }
}
