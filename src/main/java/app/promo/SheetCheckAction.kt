/*
 * Answers a callback for a ProPromoSheet according to its mode. Mode 0 returns whether the
 * activity is still running. Any other mode retries loading prices when the sheet is attached, the
 * activity is not finishing and the loader allows a retry, and returns Unit either way.
 */
package app.promo

import app.callback.ActionCallback

internal class SheetCheckAction(
    private val sheet: ProPromoSheet,
    private val mode: Int,
) : ActionCallback {
    override fun invoke(): Any {
        return when (mode) {
            0 -> !sheet.activity.isFinishing
            else -> {
                val loader = sheet.priceLoader
                if (sheet.attached && !sheet.activity.isFinishing && loader.canRetry()) {
                    loader.manualRetry()
                }
                Unit
            }
        }
    }
}
