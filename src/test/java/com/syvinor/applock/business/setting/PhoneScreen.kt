package com.syvinor.applock.business.setting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import org.junit.Assert.assertTrue
import kotlin.math.roundToInt

/**
 * A screen laid out as on a phone (the test runs with qualifiers w411dp-h891dp), checked the way a
 * user meets it: a view has a height, lies on screen or in a scroll view, and shows its word.
 */
object PhoneScreen {

    fun layOut(activity: Activity): View {
        val root = activity.window.decorView.rootView
        val density = activity.resources.displayMetrics.density
        root.measure(
            View.MeasureSpec.makeMeasureSpec((411 * density).roundToInt(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec((891 * density).roundToInt(), View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        return root
    }

    /** The view shows [word] (itself or a text inside it), has a height and can be reached. */
    fun assertShown(view: View, word: String) {
        assertTrue("$word is not shown", view.isShown && view.height > 0)
        assertTrue("$word shows no such word", texts(view).contains(word))
        var parent = view.parent
        while (parent is View) {
            if (parent is ScrollView || parent is NestedScrollView) return
            parent = parent.parent
        }
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val root = view.rootView
        assertTrue("$word lies off screen", at[1] >= 0 && at[1] + view.height <= root.height && at[0] + view.width <= root.width)
    }

    /** The row a user taps for [word]: the clickable view that holds the shown text. */
    fun rowOf(activity: Activity, word: String): View {
        val label = find(layOut(activity)) { it is TextView && it.isShown && it.text.toString() == word }
            ?: throw AssertionError("no $word on the screen")
        var row: View = label
        while (!row.hasOnClickListeners() && row.parent is View) row = row.parent as View
        assertShown(row, word)
        return row
    }

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }
}
