/*
 * Defers a call to one of two Rn.a overloads that differ only in parameter order. The public
 * constructor that is used fixes kind, and invoke passes the stored parser, Rn and flags in the
 * matching order. The flags are mutable refs shared with whoever created the callback.
 */
package app.dispatch2

import app.callback.ActionCallback
import com.inmobi.media.Rn
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class ParserCallback private constructor(
    private val kind: Int,
    private val parser: XmlPullParser,
    private val rn: Rn,
    private val firstFlag: Ref.BooleanRef,
    private val secondFlag: Ref.BooleanRef
) : ActionCallback {
    // The constructor's argument order selects which Rn.a overload invoke uses.
    constructor(parser: XmlPullParser, rn: Rn, firstFlag: Ref.BooleanRef, secondFlag: Ref.BooleanRef) : this(
        1, parser, rn, firstFlag, secondFlag
    )

    constructor(parser: XmlPullParser, firstFlag: Ref.BooleanRef, rn: Rn, secondFlag: Ref.BooleanRef) : this(
        0, parser, rn, firstFlag, secondFlag
    )

    /**
     * Every invoke repeats the call with the same stored arguments; nothing is cached.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> Rn.a(parser, firstFlag, rn, secondFlag)
        else -> Rn.a(parser, rn, firstFlag, secondFlag)
    }
}
