package ads

import com.android.billingclient.api.BillingClient.BillingResponseCode

/** Back-off before the next price-load retry: doubles per attempt, longer while the service is down. */
object DelayPolicy {
    private const val MAX_DELAY_MS = 30_000L

    fun getDelayMs(errorCode: Int, attempt: Int): Long {
        val base = when (errorCode) {
            BillingResponseCode.SERVICE_UNAVAILABLE, BillingResponseCode.SERVICE_DISCONNECTED -> 3_000L
            else -> 1_500L
        }
        val shift = (attempt - 1).coerceIn(0, 5)
        return (base shl shift).coerceAtMost(MAX_DELAY_MS)
    }
}
