/*
 * Holds an app key and derives a suffixed, versioned key string from it.
 */
package com.moloco.sdk.internal.services.init

internal data class CacheKey(val appKey: String) {
    /**
     * Example: appKey "abc" gives "abc___v1".
     */
    fun getVersionedKey(): String = StringBuilder().append(appKey).append("___v1").toString()

    fun getExtraKeys(): List<String> = emptyList()
}
