/*
 * Records one protection check's result: the check, its label, whether it passed, and optional
 * detail text.
 */
package app.protection

import com.syvinor.applock.business.lock.ProtectionDiagnostics.Check

data class DiagnosticItem(
    val check: Check,
    val label: String,
    val ok: Boolean,
    val detail: String = ""
) {
    override fun toString(): String =
        "Item(check=$check, label=$label, ok=$ok, detail=$detail)"
}
