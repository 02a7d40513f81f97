/*
 * A LinearLayoutManager that never scrolls horizontally, used for the lock-screen ad row so that
 * it cannot be swiped.
 */
package com.syvinor.applock.business.locker.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class LockScreenLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
