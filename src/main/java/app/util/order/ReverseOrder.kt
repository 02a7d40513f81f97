/*
 * Descending comparator that swaps the arguments to compareTo. reversed() returns NaturalOrder.
 */
package app.util.order

import java.util.Comparator

internal object ReverseOrder : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any?>> = NaturalOrder
}
