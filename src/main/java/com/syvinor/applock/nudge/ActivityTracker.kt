/*
 * Keeps an app-wide picture of which activities are resumed, once init has registered this object
 * with the Application. Each resume raises a counter and weakly remembers the latest
 * FragmentActivity. Each pause lowers the counter and forgets that activity if it is the
 * remembered one. A resume also starts the lock service in the foreground whenever the running
 * check says it is down. isInForeground reads the counter, and getCurrentActivity dereferences the
 * weak reference.
 */
package com.syvinor.applock.nudge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.syvinor.applock.business.lock.LockServiceManager
import app.image2.LauncherUtils
import java.lang.ref.WeakReference

/**
 * Global Activity lifecycle tracker: giữ foreground Activity
 * reference + foreground count. Register qua [init].
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Weakly held so a remembered activity can still be garbage collected; get() then yields null.
     */
    private var currentActivityRef: WeakReference<FragmentActivity>? = null
    private var resumedCount = 0

    /** Foreground FragmentActivity hiện tại (null khi không visible). */
    fun getCurrentActivity(): FragmentActivity? = currentActivityRef?.get()

    /**
     * Nothing is counted until this runs, so activities resumed earlier are missing from the
     * count.
     */
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
    }

    /** `true` khi có ít nhất 1 Activity đang RESUMED. */
    fun isInForeground(): Boolean = resumedCount > 0

    override fun onActivityResumed(activity: Activity) {
        resumedCount++
        if (activity is FragmentActivity) {
            currentActivityRef = WeakReference(activity)
        }
        if (!LauncherUtils.isLockServiceRunningCheck()) {
            LockServiceManager.startForeground()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        resumedCount--
        if (currentActivityRef?.get() === activity) {
            currentActivityRef = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
