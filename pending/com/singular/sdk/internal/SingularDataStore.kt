/*
 * Holds key-value settings for the SDK under a given name, one shared instance per name from the
 * companion get. Reads are answered from a snapshot held in memory. The first access, or preload
 * on the IO scope, fills that snapshot from DataStore, or from SharedPreferences if that read
 * throws. Put and remove change the snapshot under the instance lock, then either queue a
 * DataStore edit on the one-at-a-time write scope or write SharedPreferences directly when in
 * legacy mode.
 */
package com.singular.sdk.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

private val logger: SingularLog = SingularLog.getLogger("Singular")

/**
 * DataStore-backed preferences for Singular SDK state.
 *
 * An in-memory snapshot is loaded on first access so that values can be read
 * synchronously. Writes are applied to that snapshot immediately and then persisted to
 * [DataStore] asynchronously.
 *
 * If DataStore cannot be read, the implementation falls back to SharedPreferences.
 */
internal class SingularDataStore private constructor(
    context: Context,
    private val name: String,
) {
    private val appContext = context.applicationContext

    // Shared by DataStore as its own scope and by preload.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Last in-memory view of preferences.
     * Replaced under `synchronized(this)`; used for read-your-writes and sync getters.
     */
    @Volatile
    private var cache: Preferences? = null

    // Set only while the snapshot is first loaded, and it keeps that value for the instance's
    // lifetime, choosing where every later write goes.
    @Volatile
    private var usingLegacyPrefs = false

    /** Serializes persistence so concurrent [putString]/[putLong] calls do not invert write order. */
    private val writeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    // The migration copies any existing SharedPreferences file of the same name into DataStore
    // when the data is first read.
    private val dataStore: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(
            migrations = listOf(SharedPreferencesMigration(appContext, name)),
            scope = scope,
            produceFile = { appContext.preferencesDataStoreFile(name) },
        )

    private fun loadInitialSnapshot(): Preferences {
        return try {
            // Blocks the calling thread until DataStore emits its first value; preload exists so
            // this wait can happen off the caller's thread.
            val prefs = runBlocking { dataStore.data.first() }
            usingLegacyPrefs = false
            prefs
        } catch (t: Throwable) {
            logger.error("SingularDataStore init failed for '$name'; falling back to SharedPreferences", t)
            usingLegacyPrefs = true
            readLegacyPreferences(name)
        }
    }

    private fun loadedCache(): Preferences {
        val current = cache
        // Fast path without locking; the volatile read sees a snapshot published by another
        // thread.
        if (current != null) return current
        synchronized(this) {
            // The second check under the same monitor used by write and remove ensures the
            // snapshot is loaded once, and a write arriving during loading waits for it.
            return cache ?: loadInitialSnapshot().also { cache = it }
        }
    }

    private fun readLegacyPreferences(name: String): Preferences {
        return try {
            val prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE)
            val mutable = mutablePreferencesOf()
            for ((key, value) in prefs.all) {
                // Only these four types are copied, so values of any other type are invisible in
                // legacy mode.
                when (value) {
                    is String -> mutable[stringPreferencesKey(key)] = value
                    is Long -> mutable[longPreferencesKey(key)] = value
                    is Int -> mutable[intPreferencesKey(key)] = value
                    is Boolean -> mutable[booleanPreferencesKey(key)] = value
                }
            }
            mutable
        } catch (t: Throwable) {
            logger.error("Reading legacy SharedPreferences failed for '$name'", t)
            // An empty snapshot makes every getter return its default.
            emptyPreferences()
        }
    }

    private fun removeLegacyPreferences(keys: List<String>) {
        try {
            val editor = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
            for (key in keys) {
                editor.remove(key)
            }
            editor.apply()
        } catch (t: Throwable) {
            logger.error("SharedPreferences remove failed for '$name'", t)
        }
    }

    @Synchronized
    private fun <T> write(key: Preferences.Key<T>, value: T) {
        // Preferences is copied and the whole reference replaced, so readers never see a
        // half-applied change.
        val updated = loadedCache().toMutablePreferences()
        updated[key] = value
        cache = updated
        if (usingLegacyPrefs) {
            writeLegacyPreference(key.name, value)
            return
        }
        // A failed edit is only logged, and the snapshot keeps the new value, so memory and disk
        // can differ until the next load.
        writeScope.launch {
            try {
                dataStore.edit { prefs ->
                    prefs[key] = value
                }
            } catch (t: Throwable) {
                logger.error("DataStore write failed", t)
            }
        }
    }

    private fun writeLegacyPreference(key: String, value: Any?) {
        try {
            val editor = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
            // Values of other types are skipped, but write only receives these four via the put
            // methods.
            when (value) {
                is String -> editor.putString(key, value)
                is Long -> editor.putLong(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
            }
            editor.apply()
        } catch (t: Throwable) {
            logger.error("SharedPreferences write failed for '$name'", t)
        }
    }

    // Matches by name alone, whatever type the value was stored as.
    fun contains(key: String): Boolean = loadedCache().asMap().keys.any { it.name == key }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        loadedCache()[booleanPreferencesKey(key)] ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int =
        loadedCache()[intPreferencesKey(key)] ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long =
        loadedCache()[longPreferencesKey(key)] ?: defaultValue

    // A null default is allowed, so callers get null for a missing key.
    fun getString(key: String, defaultValue: String?): String? =
        loadedCache()[stringPreferencesKey(key)] ?: defaultValue

    /** Warms the snapshot off the UI thread before first use. */
    fun preload() {
        // Errors are logged rather than thrown, so a failed warm-up leaves the next access to
        // retry loading.
        scope.launch {
            try {
                loadedCache()
            } catch (t: Throwable) {
                logger.error("SingularDataStore preload failed for '$name'", t)
            }
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        write(booleanPreferencesKey(key), value)
    }

    fun putInt(key: String, value: Int) {
        write(intPreferencesKey(key), value)
    }

    fun putLong(key: String, value: Long) {
        write(longPreferencesKey(key), value)
    }

    fun putString(key: String, value: String) {
        write(stringPreferencesKey(key), value)
    }

    @Synchronized
    fun remove(key: String) {
        // Collects every stored key with this name whatever its type, so a string and a long
        // stored under the same name are both removed.
        val matching = loadedCache().asMap().keys.filter { it.name == key }
        // Nothing stored under this name means no snapshot change and no queued edit.
        if (matching.isEmpty()) return

        // Returns the same snapshot as above because the instance lock is held throughout.
        val updated = loadedCache().toMutablePreferences()
        for (k in matching) {
            updated.remove(k)
        }
        cache = updated
        if (usingLegacyPrefs) {
            removeLegacyPreferences(matching.map { it.name })
            return
        }
        // Removal uses the same write scope as puts, so it is queued behind earlier writes.
        writeScope.launch {
            try {
                dataStore.edit { prefs ->
                    for (k in matching) {
                        prefs.remove(k)
                    }
                }
            } catch (t: Throwable) {
                logger.error("DataStore remove failed", t)
            }
        }
    }

    companion object {
        /**
         * One instance per name, so all callers of a name share a snapshot and lock.
         */
        private val instances = ConcurrentHashMap<String, SingularDataStore>()

        @JvmStatic
        operator fun get(context: Context, name: String): SingularDataStore {
            // Lock-free lookup first; the repeat check inside the lock stops two threads creating
            // instances for one name, and only the first caller's context is used.
            return instances[name] ?: synchronized(instances) {
                instances[name] ?: SingularDataStore(context, name).also {
                    instances[name] = it
                }
            }
        }
    }
}
