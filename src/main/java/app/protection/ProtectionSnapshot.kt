/*
 * Bundles two readiness flags with three groups of diagnostic results.
 */
package app.protection

data class ProtectionSnapshot(
    val lockReady: Boolean,
    val blockCredentialsReady: Boolean,
    val conditions: List<DiagnosticItem>,
    val environment: List<DiagnosticItem>,
    val power: List<DiagnosticItem>
) {
    /**
     * Checks conditions, then environment, then power, and returns the first failed item, or null
     * if all pass.
     */
    val firstFailure: DiagnosticItem?
        get() {
            return (conditions + environment + power).firstOrNull { !it.ok }
        }

    val failureCount: Int
        get() {
            // For example, one failure in conditions and two in power give 3.
            return (conditions + environment + power).count { !it.ok }
        }

    override fun toString(): String =
        "Snapshot(lockReady=$lockReady, blockCredentialsReady=$blockCredentialsReady, conditions=$conditions, environment=$environment, power=$power)"
}
