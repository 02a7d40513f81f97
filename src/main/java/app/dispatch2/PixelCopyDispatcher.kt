/*
 * Forwards a PixelCopy result code, together with two stored objects, to Ih.a when kind is 0 and
 * to a Vungle utility for any other kind.
 */
package app.dispatch2

import android.graphics.Bitmap
import android.view.PixelCopy
import com.inmobi.media.Ih
import kotlin.jvm.internal.Ref

/** PixelCopy callback. kind 0 = Ih.a. */
class PixelCopyDispatcher(
    @JvmField val f0: Any, @JvmField val f1: Any,
    @JvmField val kind: Int,
) : PixelCopy.OnPixelCopyFinishedListener {
    override fun onPixelCopyFinished(result: Int) {
        when (kind) {
            0 -> Ih.a(f0 as Ref.BooleanRef, f1 as Ih, result)
            else -> com.vungle.ads.internal.util.j_2.a(f0 as kotlin.Function1<Any?, Any?>, f1 as Bitmap, result)
        }
    }
}
