package com.syvinor.applock.feature

import android.app.Activity
import android.os.Looper
import android.view.View
import org.robolectric.Shadows.shadowOf

/** Lays [activity]'s window out at a phone's size (411×891 dp); [view], which a user reads, is shown, has a height and lies on screen. */
fun onPhoneScreen(activity: Activity, view: View): Boolean {
    shadowOf(Looper.getMainLooper()).idle()
    val d = activity.resources.displayMetrics.density
    val h = (891 * d).toInt()
    activity.window.decorView.rootView.apply {
        measure(View.MeasureSpec.makeMeasureSpec((411 * d).toInt(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }
    val at = IntArray(2).also { view.getLocationOnScreen(it) }
    return view.isShown && view.height > 0 && at[1] >= 0 && at[1] + view.height <= h
}
