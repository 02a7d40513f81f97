/*
 * Runs one of three deferred checks or actions, chosen by mode, with target cast to the activity
 * for modes 0 and 1 and to DocumentListFragment otherwise. Mode 0 starts an interstitial load and
 * returns Unit. Mode 1 returns whether the activity is still alive. Any other mode returns the
 * fragment's DocType, or null.
 */
package com.syvinor.applock.feature.docviewer.browser

import ad.helper.openbidding.interstitial.BidmadInterstitialAd
import app.ads.banner.AdZoneResolver
import app.callback.ActionCallback
import com.syvinor.applock.feature.docviewer.model.DocType

/** Loads the browser's interstitial, checks that the activity is still alive, or reads a list's document type. */
internal class DocumentBrowserDeferred(
  private val target: Any,
  private val mode: Int,
) : ActionCallback {
  override fun invoke(): Any? {
    when (mode) {
      0 -> {
        val activity = target as DocumentBrowserActivity
        // No new load starts while an ad is already stored. The listener clears interstitialAd on
        // failure or close, which allows the next load.
        if (!activity.isFinishing && !activity.isDestroyed && activity.interstitialAd == null) {
          val ad = BidmadInterstitialAd(activity, AdZoneResolver.interstitialDocViewer(activity))
          ad.setListener(BrowserInterstitialListener(activity, ad))
          ad.load()
        }
        return Unit
      }
      1 -> {
        val activity = target as DocumentBrowserActivity
        return !activity.isFinishing && !activity.isDestroyed
      }
      else -> {
        val fragment = target as DocumentListFragment
        // Missing arguments or a missing key give null. The name must match an enum name exactly,
        // case included.
        val typeName = fragment.arguments?.getString("doc_type") ?: return null
        return DocType.values().firstOrNull { it.name == typeName }
      }
    }
  }
}
