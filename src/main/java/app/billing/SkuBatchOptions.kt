/*
 * Holds options for a SKU batch: item-list notification, background prefetch, and an optional
 * completion callback.
 */
package app.billing

data class SkuBatchOptions(
    val notifyItemList: Boolean = true,
    val backgroundPrefetch: Boolean = false,
    val onFinished: ((Boolean, Int) -> Unit)? = null,
)
