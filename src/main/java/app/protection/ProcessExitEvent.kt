/*
 * Pairs a process-exit time in milliseconds with a token.
 */
package app.protection

data class ProcessExitEvent(val timestampMs: Long, val token: String) {
    override fun toString(): String = "ProcessExit(timestampMs=$timestampMs, token=$token)"
}
