/*
 * Drives a price-loading failure panel and the purchase buttons it controls. `showFailure` shows
 * the panel and disables and dims the buttons. `onPricesLoaded` hides the panel and turns the
 * buttons back on. Retry runs the supplied callback, and the other button opens this app's Play
 * listing. Views looked up by id may be absent, and then their actions are skipped.
 */
package com.syvinor.applock.billing

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.net.toUri

import com.syvinor.applock.R
import com.syvinor.applock.appbase.stringresource.SRMapper

class PriceErrorView(
    val root: View,
    val onManualRetry: () -> Unit,
    vararg purchaseCtaViews: View,
) {

    private val purchaseCtaViews: Array<out View> = purchaseCtaViews
    private val priceErrorPanel: View? = root.findViewById(R.id.billing_price_load_error_panel)
    private val retryButton: View? = root.findViewById(R.id.billing_price_load_error_retry)
    private val openPlayButton: View? = root.findViewById(R.id.billing_price_load_error_open_play)

    init {
        retryButton?.setOnClickListener { onManualRetry() }
        openPlayButton?.setOnClickListener { view -> openPlayStore(view.context) }
    }

    fun showFailure() {
        priceErrorPanel?.visibility = View.VISIBLE
        setPurchaseEnabled(false)
    }

    fun hideFailure() {
        // This only hides the panel. The buttons stay disabled until `setPurchaseEnabled(true)` or
        // `onPricesLoaded` runs.
        priceErrorPanel?.visibility = View.GONE
    }

    fun onPricesLoaded() {
        hideFailure()
        setPurchaseEnabled(true)
    }

    fun setPurchaseEnabled(enabled: Boolean) {
        // Disabled buttons are drawn at 0.42 alpha and enabled ones at full alpha.
        val dimAlpha = if (enabled) 1f else 0.42f
        purchaseCtaViews.forEach { view ->
            view.isEnabled = enabled
            view.isClickable = enabled
            view.alpha = dimAlpha
        }
    }

    companion object {
        fun openPlayStore(context: Context) {
            val packageName = context.packageName
            val uri = ("market://details?id=" + packageName).toUri()
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(marketIntent)
            } catch (e: ActivityNotFoundException) {
                // No Play Store app: fall back to the web listing.
                val webIntent = Intent(
                    Intent.ACTION_VIEW,
                    ("https://play.google.com/store/apps/details?id=" + packageName).toUri(),
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try{context.startActivity(webIntent)}catch (e2: ActivityNotFoundException){ }
            }
        }

        fun ownedPricePendingLabel(context: Context): String =
            SRMapper.instance.getStringValue(context, R.string.SBUA1694)
    }
}
