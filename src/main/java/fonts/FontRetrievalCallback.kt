package fonts

import android.graphics.Typeface

/** Told when a requested font has been loaded. */
fun interface FontRetrievalCallback {
    fun onFontRetrieved(typeface: Typeface)
}
