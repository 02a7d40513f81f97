/*
 * Runnable that shows a ReviewDialog over other apps, with the LockService as its context. Before
 * show(), the window type is chosen by API level: TYPE_APPLICATION_OVERLAY from Android 8,
 * TYPE_SYSTEM_ALERT on 6 and 7, TYPE_PHONE below that.
 */
package app.lock.applist

import android.os.Build
import android.view.WindowManager
import app.dialog.ReviewDialog
import com.syvinor.applock.business.lock.LockService

class ReviewDialogShower(val service: LockService) : Runnable {



    override fun run() {
        ReviewDialog(service).apply {
            window?.run {
                // For apps targeting API 26 or higher, the older overlay types are rejected on
                // Android 8 and later.
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                } else if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                    setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
                } else {
                    setType(WindowManager.LayoutParams.TYPE_PHONE)
                }
            }
        }.show()
    }

}
