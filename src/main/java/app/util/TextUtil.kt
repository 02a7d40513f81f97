/*
 * Provides static helpers that append values to StringBuilders in fixed orders, plus a few
 * arithmetic and layout helpers. The append order often differs from the parameter order. Helpers
 * that take a builder change the caller's builder as well as returning its contents.
 */
package app.util

import android.widget.RelativeLayout


import com.prilatec.sdk.LogUtil


import java.util.HashMap

object TextUtil {

    /**
     * Appends in the order i, s, i1, s1, so (3, 4, "x", "y") adds "3x4y".
     */
    fun appendMixed(i: Int, i1: Int, s: String, s1: String, sb: StringBuilder) {
        sb.append(i)
        sb.append(s)
        sb.append(i1)
        sb.append(s1)
    }

    /**
     * Writes the long between the two strings: (7, "[", "]") adds "[7]".
     */
    fun appendLongPair(l: Long, s: String, s1: String, sb: StringBuilder) {
        sb.append(s)
        sb.append(l)
        sb.append(s1)
    }

    /**
     * Example: d=2, d1=3, d2=4, d3=30 gives 30 - 24 = 6.
     */
    fun subtractProduct(d: Double, d1: Double, d2: Double, d3: Double): Double = d3 - d * d1 * d2

    /**
     * Example: (2, 3, 1, 2) gives (6 + 1) * 2 = 14.
     */
    fun multiplyAddScale(f: Float, f1: Float, f2: Float, f3: Float): Float = (f * f1 + f2) * f3

    /**
     * Float.hashCode is the float's bit pattern, so 0f hashes to 0 and (0f, 5, 3) gives 15; larger
     * values wrap on Int overflow.
     */
    fun hashScale(f: Float, i: Int, i1: Int): Int = (f.hashCode() + i) * i1

    /**
     * i and i1 are width and height, and i2 is a single rule verb added without an anchor view.
     */
    @JvmStatic fun createLayoutParams(i: Int, i1: Int, i2: Int): RelativeLayout.LayoutParams {
        val layoutParams = RelativeLayout.LayoutParams(i, i1)
        layoutParams.addRule(i2)
        return layoutParams
    }

    fun concatIntsAndStrings(i: Int, i1: Int, s: String, s1: String, s2: String): String {
        val sb = StringBuilder(s)
        sb.append(i)
        sb.append(s1)
        sb.append(i1)
        sb.append(s2)
        return sb.toString()
    }

    fun concatIntAndString(i: Int, s: String): String {
        val sb = StringBuilder(s)
        sb.append(i)
        return sb.toString()
    }

    fun appendIntAndStringToBuilder(i: Int, sb: StringBuilder, s: String): String {
        sb.append(i)
        sb.append(s)
        return sb.toString()
    }

    fun appendLongAndStringToBuilder(l: Long, s: String, sb: StringBuilder): String {
        sb.append(l)
        sb.append(s)
        return sb.toString()
    }

    fun concatStringIntChar(s: String, i: Int, c: Char): String {
        val sb = StringBuilder(s)
        sb.append(i)
        sb.append(c)
        return sb.toString()
    }

    fun concatFiveParts(
        s: String,
        i: Int,
        s1: String,
        i1: Int,
        c: Char,
    ): String {
        val sb = StringBuilder(s)
        sb.append(i)
        sb.append(s1)
        sb.append(i1)
        sb.append(c)
        return sb.toString()
    }

    fun concatTwo(s: String, s1: String): String {
        val sb = StringBuilder(s)
        sb.append(s1)
        return sb.toString()
    }

    /**
     * s!! throws NullPointerException when s is null, while a null s1 or s2 appends the text
     * "null".
     */
    fun concatThree(s: String?, s1: String?, s2: String?): String {
        val sb = StringBuilder(s!!)
        sb.append(s1)
        sb.append(s2)
        return sb.toString()
    }

    @JvmStatic fun appendThreeStrings(s: String, s1: String, s2: String, sb: StringBuilder): String {
        sb.append(s)
        sb.append(s1)
        sb.append(s2)
        return sb.toString()
    }

    fun concatBoolean(s: String, z: Boolean): String {
        val sb = StringBuilder(s)
        sb.append(z)
        return sb.toString()
    }

    fun appendFloatChar(sb: StringBuilder, f: Float, c: Char): String {
        sb.append(f)
        sb.append(c)
        return sb.toString()
    }

    fun appendIntChar(sb: StringBuilder, i: Int, c: Char): String {
        sb.append(i)
        sb.append(c)
        return sb.toString()
    }

    fun appendLongChar(sb: StringBuilder, l: Long, c: Char): String {
        sb.append(l)
        sb.append(c)
        return sb.toString()
    }

    /**
     * Appends o before s, the reverse of the parameter order; a null o appends "null".
     */
    fun appendObjectString(sb: StringBuilder, s: String, o: Any?): String {
        sb.append(o)
        sb.append(s)
        return sb.toString()
    }

    fun appendTwoStrings(sb: StringBuilder, s: String, s1: String): String {
        sb.append(s)
        sb.append(s1)
        return sb.toString()
    }

    fun appendBooleanChar(sb: StringBuilder, z: Boolean, c: Char): String {
        sb.append(z)
        sb.append(c)
        return sb.toString()
    }

    /**
     * Returns the new builder rather than a string so callers can keep appending.
     */
    fun buildIntStrings(i: Int, s: String, s1: String): StringBuilder {
        val sb = StringBuilder(s)
        sb.append(i)
        sb.append(s1)
        return sb
    }

    /**
     * Writes s and s1 to the SDK log, then returns a new empty map on every call.
     */
    @JvmStatic fun logAndCreateMap(s: String, s1: String): HashMap<String, Any?> {
        LogUtil.write_Log(s, s1)
        return HashMap<String, Any?>()
    }
}
