/*
 * Ascending comparator via compareTo. reversed() returns the ReverseOrder singleton, so reversing
 * twice gives this object back.
 */
package app.util.order

import java.util.Comparator

internal object NaturalOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)

    override fun reversed(): Comparator<Comparable<Any?>> = ReverseOrder
}
