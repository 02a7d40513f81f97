/*
 * Persists favorite content keys and last-viewed times in private shared preferences, each stored
 * as one JSON string. Every read decodes the whole JSON afresh and every write re-encodes it and
 * saves it asynchronously with apply, so nothing is cached between calls.
 */
package com.syvinor.applock.feature.docviewer.model

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DocumentMetaStore(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("docviewer_meta", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        // Captured generic types let Gson decode the JSON into a string set and a string-to-long
        // map rather than raw lists and objects.
        private val favoriteSetType = object : TypeToken<Set<String>>() {}.type
        private val viewedMapType = object : TypeToken<Map<String, Long>>() {}.type
    }

    fun loadFavorites(): MutableSet<String> {
        // A missing entry, or JSON that decodes to null, yields an empty mutable set.
        val json = prefs.getString("favorite_keys", null) ?: return mutableSetOf()
        @Suppress("UNCHECKED_CAST")
        return (gson.fromJson<Any>(json, favoriteSetType) as? Set<String>)?.toMutableSet() ?: mutableSetOf()
    }

    fun loadViewedMap(): MutableMap<String, Long> {
        val json = prefs.getString("viewed_at_by_key", null) ?: return mutableMapOf()
        @Suppress("UNCHECKED_CAST")
        return (gson.fromJson<Any>(json, viewedMapType) as? Map<String, Long>)?.toMutableMap() ?: mutableMapOf()
    }

    fun saveFavorites(keys: Set<String>) {
        prefs.edit().putString("favorite_keys", gson.toJson(keys)).apply()
    }

    fun isFavorite(contentKey: String): Boolean = loadFavorites().contains(contentKey)

    fun lastViewedAt(contentKey: String): Long = loadViewedMap()[contentKey] ?: 0L

    fun markViewed(contentKey: String) {
        val map = loadViewedMap()
        map[contentKey] = System.currentTimeMillis()
        // keep map from growing unbounded
        if (map.size > 200) {
            // With more than 200 entries only the 200 newest timestamps survive; for example, 201
            // entries drop the single oldest.
            val pruned = map.entries.sortedByDescending { it.value }.take(200)
            map.clear()
            pruned.forEach { map[it.key] = it.value }
        }
        prefs.edit().putString("viewed_at_by_key", gson.toJson(map)).apply()
    }

    fun removeKey(contentKey: String) {
        // Removes the key from favorites and from viewed times, each as its own read-modify-write.
        loadFavorites().also { it.remove(contentKey) }.let(::saveFavorites)
        loadViewedMap().also { it.remove(contentKey) }
            .let { prefs.edit().putString("viewed_at_by_key", gson.toJson(it)).apply() }
    }

    /** Set exact favorite state (no toggle). */
    fun setFavorite(contentKey: String, favorite: Boolean) {
        val set = loadFavorites()
        if (favorite) set.add(contentKey) else set.remove(contentKey)
        saveFavorites(set)
    }

    /** Returns new favorite state. */
    fun toggleFavorite(contentKey: String): Boolean {
        val set = loadFavorites()
        val nowFav = if (set.contains(contentKey)) {
            set.remove(contentKey)
            false
        } else {
            set.add(contentKey)
            true
        }
        // The set is saved in both branches, and the returned flag matches the state just written.
        saveFavorites(set)
        return nowFav
    }
}
