/*
 * Reacts to lock-screen callbacks. On unlock it asks ForegroundLockMonitor to show the lock for
 * the package. Both unlock and close post a TaskRunner step to the main thread after 500 ms.
 */
package app.jalnobex

import android.os.Handler
import android.os.Looper
import app.applist.TaskRunner
import app.disguise.UnlockCallback
import com.syvinor.applock.business.locker.ForegroundLockMonitor

class LockEventListener : UnlockCallback {
    override fun onUnlock(_appPackageName: String, _appName: String) {
        ForegroundLockMonitor.showLockForPackage(_appPackageName, _appName)
        Handler(Looper.getMainLooper()).postDelayed(TaskRunner(14), 500)
    }

    override fun onClose() {
        Handler(Looper.getMainLooper()).postDelayed(TaskRunner(15), 500)
    }
}
