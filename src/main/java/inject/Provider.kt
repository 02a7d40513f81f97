package inject

/** Gives a value when asked, possibly made on first request. */
fun interface Provider {
    fun get(): Any?
}
