/*
 * Packs three deferred actions into one class, holding five untyped arguments whose meaning
 * depends on kind. The typed constructors set kind, so the casts in invoke match what was stored.
 * Kinds 0 and 1 forward to Rn.a overloads. Kind 2 handles submission from a bottom-sheet text
 * field.
 */
package app.dispatch2

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callback.ActionCallback
import app.callback.ResultCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.inmobi.media.Rn
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class ViewCallback private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) : ActionCallback {
    // kind 0: parser, rn, arr, ref, arr
    constructor(parser: XmlPullParser, rn: Rn, arrA: ArrayList<*>, refA: Ref.ObjectRef<*>, arrB: ArrayList<*>) : this(0, parser, rn, arrA, refA, arrB)

    // kind 1: parser, rn, refA, refB, arr
    constructor(parser: XmlPullParser, rn: Rn, refA: Ref.BooleanRef, refB: Ref.BooleanRef, arr: ArrayList<*>) : this(1, parser, rn, refA, refB, arr)

    // kind 2: input, next, ref, sheet, callback
    constructor(input: EditText, next: TextView, ref: Ref.BooleanRef, sheet: BottomSheetDialog, callback: ResultCallback) : this(2, input, next, ref, sheet, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        // Only the ArrayList class is verified at runtime; the element types are unchecked casts.
        0 -> Rn.a(first as XmlPullParser, second as Rn, third as ArrayList<Ref.ObjectRef<*>>, fourth as Ref.ObjectRef<*>, fifth as ArrayList<String>)
        1 -> Rn.a(first as XmlPullParser, second as Rn, third as Ref.BooleanRef, fourth as Ref.BooleanRef, fifth as ArrayList<Ref.ObjectRef<*>>)
        else -> { // 2
            val input = first as EditText
            val next = second as TextView
            val ref = third as Ref.BooleanRef
            val sheet = fourth as BottomSheetDialog
            val callback = fifth as ResultCallback
            // Null text becomes an empty string, so the check below covers both cases. Whitespace
            // is not trimmed, so "  " counts as input.
            val raw: String = input.text?.toString() ?: ""
            if (raw.length == 0) {
                // Empty input hides next and refocuses the field; the sheet stays open and the
                // callback is not called.
                next.visibility = View.GONE
                input.requestFocus()
            } else {
                // The flag is already true when dismiss runs and before the callback receives the
                // text.
                ref.element = true
                sheet.dismiss()
                callback.invoke(raw)
                Unit
            }
        }
    }
}
