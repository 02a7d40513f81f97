/*
 * A Runnable that is posted or chained on a view to step the document-open pulse animation, with
 * the integer action choosing the step.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.syvinor.applock.R

class VaultDeferredAction(
    private val view: View,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                view.findViewById<ShimmerFrameLayout>(R.id.vault_doc_open_shimmer)?.startShimmer()
                view.findViewById<View>(R.id.vault_doc_open_icon)?.let { icon ->
                    icon.setTag(VaultDocumentOpener.pulseTagKey, true)
                    VaultDocumentOpener.pulse(icon)
                }
            }
            // This step continues only while the view's pulse tag is still true, so clearing the
            // tag stops the loop. It eases the scale back to 1 over 450 ms and then chains step 2
            // to pulse again.
            1 -> if (view.getTag(VaultDocumentOpener.pulseTagKey) == true) {
                view.animate().scaleX(1f).scaleY(1f).setDuration(450).withEndAction(
                    VaultDeferredAction(view, 2)
                ).start()
            }
            2 -> VaultDocumentOpener.pulse(view)
            else -> view.visibility = View.VISIBLE
        }
    }
}
