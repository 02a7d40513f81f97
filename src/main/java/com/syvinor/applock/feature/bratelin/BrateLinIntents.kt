/*
 * Returns an intent for the storage-shrink screen when the Pro feature check allows it, and an
 * intent for the gate activity otherwise.
 */
package com.syvinor.applock.feature.bratelin

import android.content.Context
import android.content.Intent
import app.valvolio.ProFeatureTaste

object BrateLinIntents {
    fun entryIntent(context: Context): Intent {
        return if (ProFeatureTaste.canUseBrateLinTaste()) {
            Intent(context, BrateLinActivity::class.java)
        } else {
            Intent(context, BrateLinGateActivity::class.java)
        }
    }
}
