package app.analytics

/** A small string key-value store: get gives null for a missing key. */
interface KeyValueStore {
    fun get(key: String): String?
    fun put(key: String, value: String)
}
