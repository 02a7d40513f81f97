/*
 * Layout view ids for each plan's price, per-month and discount views.
 */
package app.billing

data class PlanPriceViewIds(
    val price12: Int,
    val perMonth12: Int,
    val price3: Int,
    val perMonth3: Int,
    val price1: Int,
    val discount12: Int,
)
