/*
 * Deferred viewer work chosen by branch code: show an error, resolve the document URI, resolve a
 * display file name, or start loading an interstitial ad. Branches 1 and 2 return their value; the
 * others return Unit.
 */
package com.syvinor.applock.feature.docviewer.viewer

import ad.helper.openbidding.interstitial.BidmadInterstitialAd

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns

import androidx.core.content.IntentCompat

import app.ads.banner.AdZoneResolver

import com.syvinor.applock.R

internal class PdfDeferredAction(private val activity: BaseViewerActivity, private val branch: Int) : () -> Any? {
    override fun invoke(): Any? {
        val host = activity
        when (branch) {
            0 -> {
                host.showError(host.getString(R.string.SBUA2213))
            }
            1 -> {
                val intent = host.intent
                // The URI comes from the intent data, else from the EXTRA_STREAM extra used by
                // share intents; it is null if neither is set.
                val result = intent.data ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                return result
            }
            2 -> {
                // Name order: the "extra_file_name" extra, then the provider's display name, then
                // the URI's last path segment, then a fallback string.
                val result = host.intent.getStringExtra("extra_file_name")
                    ?: host.documentUri?.let { uri ->
                        // Prefer the provider's display name, then the last path segment.
                        val displayName = try {
                            if (uri.scheme == "content") {
                                host.contentResolver.query(
                                    uri,
                                    arrayOf(OpenableColumns.DISPLAY_NAME),
                                    null,
                                    null,
                                    null,
                                )?.use { cursor ->
                                    val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                                    if (idx >= 0 && cursor.moveToFirst()) cursor.getString(idx) else null
                                }
                            } else {
                                null
                            }
                        } catch (_: Exception) {
                            // Any query failure falls through to the path segment instead of
                            // throwing.
                            null
                        }
                        // substringAfterLast trims a segment that still holds slashes, so
                        // "primary:Docs/report.pdf" becomes "report.pdf".
                        displayName ?: uri.lastPathSegment?.substringAfterLast('/') ?: host.getString(R.string.SBUA1089)
                    }
                    ?: host.getString(R.string.SBUA1089)
                return result
            }
            else -> {
                // A new ad is loaded only while the activity is alive and holds no ad; otherwise
                // the adLoading flag is reset.
                if (!host.isFinishing && !host.isDestroyed && host.interstitialAd == null) {
                    val ad = BidmadInterstitialAd(host, AdZoneResolver.interstitialDocViewer(host))
                    ad.setListener(InterstitialAdCallback(host, ad))
                    ad.load()
                } else {
                    host.adLoading = false
                }
            }
        }
        return Unit
    }
}
