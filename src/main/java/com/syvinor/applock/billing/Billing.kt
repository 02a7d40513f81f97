package com.syvinor.applock.billing

object Billing {
    /** Outcome of a restore request, delivered once to the caller of RestoreManager.restorePurchases. */
    enum class RestoreResult {
        RESTORED,
        NOTHING_OWNED,
        FAILED,
        SKIPPED_PURCHASE_UI,
    }
}
