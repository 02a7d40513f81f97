package app.analytics

import android.content.SharedPreferences

/**
 * Adapts SharedPreferences to KeyValueStore. get() returns null for missing keys, and put() writes
 * asynchronously.
 */
class SharedPreferencesStore(private val preferences: SharedPreferences) : KeyValueStore {
    override fun get(key: String): String? = preferences.getString(key, null)
    override fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
