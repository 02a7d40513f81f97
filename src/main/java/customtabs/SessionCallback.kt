package customtabs

import android.os.Bundle

/** Told when a custom tabs session has warmed up. */
fun interface SessionCallback {
    fun onWarmupCompleted(extras: Bundle)
}
