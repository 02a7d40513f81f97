/*
 * Immutable analytics event: a name plus string parameters, empty by default.
 */
package app.analytics

data class AnalyticsEvent @JvmOverloads constructor(val name: String, val params: Map<String, String> = emptyMap())
