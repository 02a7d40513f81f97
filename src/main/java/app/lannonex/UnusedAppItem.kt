/*
 * Holds an app's package, name, last-use milliseconds and size in bytes.
 */
package app.lannonex

data class UnusedAppItem(
    val packageName: String,
    val appName: String,
    val lastUsedMs: Long,
    val sizeBytes: Long
)
