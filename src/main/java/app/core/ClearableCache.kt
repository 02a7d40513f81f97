package app.core

/** A cache that can be emptied. */
interface ClearableCache {
    fun clear()
}
