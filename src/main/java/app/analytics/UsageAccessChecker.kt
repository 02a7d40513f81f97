package app.analytics

/** A string key-value store; SharedPreferencesStore keeps it in SharedPreferences. */
interface UsageAccessChecker {
    fun get(key: String): String?
    fun put(key: String, value: String)
}
