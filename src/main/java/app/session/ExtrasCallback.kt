package app.session

import android.os.Bundle

/** A session callback that takes extra callbacks by name. */
interface ExtrasCallback : BaseCallback {
    fun onExtraCallback(callbackName: String, args: Bundle)
}
