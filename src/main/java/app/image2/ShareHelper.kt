package app.image2

import android.app.Activity
import android.content.Intent

/**
 * Shares the app's store link through the system share sheet.
 */
object ShareHelper {

    fun share(activity: Activity) {
        val link = "https://play.google.com/store/apps/details?id=" + activity.packageName
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
