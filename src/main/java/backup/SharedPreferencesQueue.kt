package backup

import android.content.SharedPreferences

/**
 * A queue of strings kept in [preferences] under [key]; [serialize] gives the stored form, one
 * entry per line. Writers hold [lock].
 */
class SharedPreferencesQueue(
    @JvmField val preferences: SharedPreferences,
    @JvmField val key: String,
) {
    @JvmField
    val lock = Any()

    private val items = ArrayDeque<String>()

    init {
        preferences.getString(key, null)?.split('\n')?.filter { it.isNotEmpty() }?.let { items.addAll(it) }
    }

    fun add(item: String) = synchronized(lock) { items.addLast(item) }

    fun poll(): String? = synchronized(lock) { items.removeFirstOrNull() }

    fun serialize(): String = synchronized(lock) { items.joinToString("\n") }
}
