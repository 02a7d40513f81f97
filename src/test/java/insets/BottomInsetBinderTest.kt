package insets

import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BottomInsetBinderTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun insets(top: Int, bottom: Int): WindowInsetsCompat = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, top, 0, 0))
        .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, bottom))
        .build()

    @Test
    fun bottomInsetAddsTheNavigationBarToTheViewsOwnPaddingOnce() {
        val view = View(context)
        view.setPadding(0, 0, 0, 10)
        BottomInsetBinder.bindBottomInset(view)
        ViewCompat.dispatchApplyWindowInsets(view, insets(24, 48))
        ViewCompat.dispatchApplyWindowInsets(view, insets(24, 48))
        assertEquals(58, view.paddingBottom)
    }

    @Test
    fun marginAndTopPaddingFollowTheBars() {
        val parent = FrameLayout(context)
        val button = View(context)
        parent.addView(button, FrameLayout.LayoutParams(10, 10))
        val header = View(context)
        BottomInsetBinder.bindBottomMargin(button, 8)
        BottomInsetBinder.bindTopPadding(header, 16)
        ViewCompat.dispatchApplyWindowInsets(button, insets(24, 48))
        ViewCompat.dispatchApplyWindowInsets(header, insets(24, 48))
        assertEquals(56, (button.layoutParams as FrameLayout.LayoutParams).bottomMargin)
        assertEquals(40, header.paddingTop)
    }

    @Test
    fun nestedScrollContainersStopClippingToPadding() {
        val root = FrameLayout(context)
        val inner = FrameLayout(context)
        val list = RecyclerView(context)
        inner.addView(list)
        root.addView(inner)
        BottomInsetBinder.enableScrollClipToPadding(root)
        assertFalse(list.clipToPadding)
    }
}
