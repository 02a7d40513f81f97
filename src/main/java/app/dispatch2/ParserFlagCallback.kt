/*
 * Defers a call to Rn.b when kind is 0, and to Rn.a for any other kind, passing the stored parser,
 * Rn and shared flag.
 */
package app.dispatch2

import app.callback.ActionCallback
import com.inmobi.media.Rn
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class ParserFlagCallback(
    private val parser: XmlPullParser,
    private val rn: Rn,
    private val flag: Ref.BooleanRef,
    private val kind: Int
) : ActionCallback {
    override fun invoke(): Any? = when (kind) {
        0 -> Rn.b(parser, rn, flag)
        else -> Rn.a(parser, rn, flag)
    }
}
