package app.handler

/** Scores a codec; codecs with higher scores are tried first. */
fun interface CodecScoreProvider {
    fun getScore(codec: Any?): Int
}
