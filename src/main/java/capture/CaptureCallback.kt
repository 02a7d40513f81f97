package capture

import android.graphics.Bitmap

/** Hears the steps of one picture capture. */
interface CaptureCallback {
    fun onCaptureStarted()

    fun onFinalResult(result: Any)

    fun onPostviewBitmapAvailable(bitmap: Bitmap)
}
