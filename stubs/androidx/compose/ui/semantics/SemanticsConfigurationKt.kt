/*
 * Stand-in for Compose's SemanticsConfiguration.getOrNull (Compose is not on the build's class path).
 */
package androidx.compose.ui.semantics

fun <T> SemanticsConfiguration.getOrNull(key: SemanticsPropertyKey<T>): T? = find(key)
