/*
 * A LinearLayoutManager built from the given context, orientation and reverse flag. Its
 * canScrollHorizontally always returns false, so RecyclerView ignores horizontal scroll gestures.
 */
package com.syvinor.applock.business.locker.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import app.intruder.camera.IntruderCamera

class LockScreenLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    intruderCamera: IntruderCamera
) : LinearLayoutManager(context, orientation, reverseLayout) {


    override fun canScrollHorizontally(): Boolean {
        return false
    }

}
