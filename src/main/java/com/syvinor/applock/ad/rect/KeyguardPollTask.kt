/*
 * Polls every 2 seconds until the keyguard unlocks and then loads a rect ad, giving up 30 seconds
 * after startTime, which must be an elapsedRealtime value; either way it clears screenOnWarmTask
 * when it stops.
 */
package com.syvinor.applock.ad.rect

import android.os.SystemClock

internal class KeyguardPollTask(private val startTime: Long) : Runnable {

    override fun run() {
        if (!AdRectPool.isKeyguardLocked()) {
            AdRectPool.screenOnWarmTask = null
            AdRectPool.loadAdRect()
            return
        }
        val elapsed = SystemClock.elapsedRealtime() - startTime
        if (elapsed >= 30000L) {
            AdRectPool.screenOnWarmTask = null
            return
        }
        AdRectPool.mainHandler.postDelayed(this, 2000L)
    }
}
