package com.syvinor.applock.billing

import app.billing.BillingListener
import com.android.billingclient.api.ProductDetails

/**
 * State of a SKU detail query issued by [BillingManager].
 *
 * @property skus    The SKU IDs requested in this batch.
 * @property index   Current position in the query.
 * @property listener Caller's [BillingListener]; may be null.
 * @property merged  Accumulates the received product details.
 * @property catalogPhase Catalog phase of this query, if any.
 * @property notifyItemListOnComplete Whether the item list is reported on completion.
 */
data class SequentialSkuQuery(
    val skus: List<String>,
    var index: Int,
    val listener: BillingListener?,
    val merged: MutableList<ProductDetails>,
    val catalogPhase: BillingManager.CatalogPhase? = null,
    val notifyItemListOnComplete: Boolean = true,
)
