package app.protection

/**
 * The protection checks in three groups. The lock is gated by every condition and the first three
 * environment checks; [firstFailure] is the first of those that fails.
 */
data class DiagnosticSnapshot(
    val lockReady: Boolean,
    val blockCredentialsReady: Boolean,
    val conditions: List<DiagnosticItem>,
    val environment: List<DiagnosticItem>,
    val power: List<DiagnosticItem>,
) {
    val firstFailure: DiagnosticItem?
        get() = (conditions + environment.take(3)).firstOrNull { !it.ok }
}
